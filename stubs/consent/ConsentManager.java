/*
 * Stand-in for the ad consent service: started, it asks nothing and grants nothing.
 */
package consent;

public final class ConsentManager {
    private static final ConsentManager INSTANCE = new ConsentManager();
    public boolean started;

    public static ConsentManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        started = true;
    }
}

/*
 * Holds one controller created when the class loads and marks it initialised on request.
 */
package core;

/**
 * The application controller that MainActivity initialises on start.
 */
public final class AppController {
    private static final AppController INSTANCE = new AppController();
    public boolean initialized;

    public static AppController getInstance() {
        return INSTANCE;
    }

    public void initialize() {
        // Only sets the flag, so calling it again changes nothing.
        initialized = true;
    }
}

package receivers;

/**
 * What a ValueCombiner passes its values alongside.
 */
public interface Receiver {
}

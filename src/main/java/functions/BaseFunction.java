package functions;

/**
 * Marks the app's function types.
 */
public interface BaseFunction {
}

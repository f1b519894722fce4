/*
 * A function type that produces a value from no arguments.
 */
package app.functional;

public interface ValueSupplier extends functions.BaseFunction {
    Object get();
}

/*
 * A function type that maps one value to another value.
 */
package app.functional;

public interface ValueTransformer extends functions.BaseFunction {
    Object apply(Object from);
}

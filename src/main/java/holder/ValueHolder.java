/*
 * Supplies one value that is created lazily through get.
 */
package holder;

/**
 * Gives a value, made when first asked for.
 */
public interface ValueHolder {
    Object get();
}

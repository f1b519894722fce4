/*
 * Receives the result or the error of a metadata load.
 */
package app.emoji;

/**
 * Told how the emoji initializer's loading ended.
 */
public interface LoaderCallback {
    void onLoaded(Object result);

    void onFailed(Throwable throwable);
}

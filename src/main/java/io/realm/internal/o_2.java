package io.realm.internal;

/**
 * Told how the emoji initializer's loading ended.
 */
public interface o_2 {
    void onLoaded(Object result);

    void onFailed(Throwable throwable);
}

package androidx.emoji2.text;

import io.realm.internal.o_2;

/**
 * Loads in the background and calls the callback back.
 */
public interface k_2 {
    void a(o_2 callback);
}

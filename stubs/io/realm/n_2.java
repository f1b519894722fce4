/*
 * Stand-in for Realm's results iterator (see r_2).
 */
package io.realm;

import io.realm.internal.s_2;

import java.util.Iterator;

public final class n_2<E> implements s_2<E> {
    private final Iterator<E> iterator;

    public n_2(j0_2<E> results) {
        this.iterator = results.iterator();
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public E next() {
        return iterator.next();
    }
}

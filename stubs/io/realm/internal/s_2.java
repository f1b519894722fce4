/*
 * Stand-in for Realm's internal iterator type (see io.realm.r_2).
 */
package io.realm.internal;

import java.util.Iterator;

public interface s_2<E> extends Iterator<E> {
}

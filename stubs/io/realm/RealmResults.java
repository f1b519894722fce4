/*
 * Stand-in for Realm's query results (see Realm): the matching rows as a list.
 */
package io.realm;

import java.util.ArrayList;

/**
 * A mutable snapshot, unlike Realm's live, read-only results.
 */
public final class RealmResults<E> extends ArrayList<E> {
}

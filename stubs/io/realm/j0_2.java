/*
 * Stand-in for Realm's query results (see r_2): the matching rows as a list.
 */
package io.realm;

import java.util.ArrayList;

public final class j0_2<E> extends ArrayList<E> {
}

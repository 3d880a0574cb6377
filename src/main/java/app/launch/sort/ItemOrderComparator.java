/*
 * Orders ShareOptions objects by ascending position. Any other element type throws
 * ClassCastException at the cast.
 */
package app.launch.sort;

import app.launch.ShareOptions;

import java.util.Comparator;

public final class ItemOrderComparator implements Comparator {
    @Override
    public int compare(Object first, Object second) {
        ShareOptions left = (ShareOptions) first;
        ShareOptions right = (ShareOptions) second;
        return Integer.valueOf(left.position).compareTo(Integer.valueOf(right.position));
    }
}

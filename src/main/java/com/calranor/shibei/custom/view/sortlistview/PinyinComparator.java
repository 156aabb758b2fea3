/*
 * Sorts SortModel rows by their sort letters with String.compareTo, treating a null letter as '#'
 * and placing every '#' row after all other rows.
 */
package com.calranor.shibei.custom.view.sortlistview;

import java.util.Comparator;

/**
 * Orders rows by their first letter A-Z, with the "#" rows last.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        boolean other1 = l1.equals("#");
        boolean other2 = l2.equals("#");
        // Example: 'B' against '#' gives -1, so 'B' comes first.
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        return l1.compareTo(l2);
    }
}

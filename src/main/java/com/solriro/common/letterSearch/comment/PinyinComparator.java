/*
 * Sorts rows by group letter, then by name, treating a null letter as "#" and a null name as empty
 * text, so rows missing either still get a fixed place instead of failing.
 */
package com.solriro.common.letterSearch.comment;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * A-Z order of the group letters, "#" (names that start with no letter) last; rows under the same
 * letter follow their names in Chinese collation order, which follows pinyin.
 */
public class PinyinComparator implements Comparator<SortModel<?>> {

    private final Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(SortModel<?> o1, SortModel<?> o2) {
        String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        boolean other1 = "#".equals(l1);
        boolean other2 = "#".equals(l2);
        // Only one side is "#": it goes after the other, e.g. ("#", "B") gives 1; without this
        // check "#" would come first, since '#' has a lower char value than 'A'.
        if (other1 != other2) {
            return other1 ? 1 : -1;
        }
        int byLetter = l1.compareTo(l2);
        if (byLetter != 0) {
            return byLetter;
        }
        String n1 = o1.getName() == null ? "" : o1.getName();
        String n2 = o2.getName() == null ? "" : o2.getName();
        return collator.compare(n1, n2);
    }
}

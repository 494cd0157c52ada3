/*
 * Orders ItemEntry objects by label with the Chinese-locale Collator; any other argument type
 * fails the cast with ClassCastException.
 */
package com.pelranor.common;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class LabelComparator implements Comparator<Object> {
    @Override
    public int compare(Object lhs, Object rhs) {
        ItemEntry a = (ItemEntry) lhs;
        ItemEntry b = (ItemEntry) rhs;
        Comparator cmp = Collator.getInstance(Locale.CHINA);
        return cmp.compare(a.label, b.label);
    }
}

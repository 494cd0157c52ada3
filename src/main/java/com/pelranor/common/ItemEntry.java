/*
 * Mutable record of a rank, a label and a code; LabelComparator sorts these by label.
 */
package com.pelranor.common;

class ItemEntry {
    public int rank;
    public String label;
    public String code;
}

/*
 * Immutable pair of a row and a section, built only through indexPathForRowInSection; toString
 * prints it as [row, section].
 */
package net.zennelia.admin.widget.tableview;

/** 行列坐标索引,用于定位行在列表中的位置 */
public class GMIndexPath {

    public final int row, section;

    private GMIndexPath(int row, int section) {
        this.row = row;
        this.section = section;
    }

    public static GMIndexPath indexPathForRowInSection(int row, int section) {
        return new GMIndexPath(row, section);
    }

    @Override
    public String toString() {
        return "[" + row + ", " + section + "]";
    }
}

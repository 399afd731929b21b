/*
 * Gives a table's listener empty defaults, so a subclass overrides only the row events it needs.
 * EMPTY is one shared instance that ignores every event.
 */
package com.zennelia.moudle.widget.tableview;

import net.zennelia.admin.widget.tableview.GMIndexPath;
import net.zennelia.admin.widget.tableview.GMTableViewCell;

/**
 * What a GMTableView tells about its rows: a row was tapped, its accessory button was tapped, or
 * it is about to be shown. Every callback does nothing unless overridden.
 */
public abstract class GMTableViewDelegate {

    /**
     * Does nothing; the delegate of a table that has none set.
     */
    static final GMTableViewDelegate EMPTY = new GMTableViewDelegate() {
    };

    public void didSelectRowAtIndexPath(GMTableView tableView, GMIndexPath indexPath) {
    }

    public void accessoryButtonTappedForRowWithIndexPath(GMTableView tableView, GMIndexPath indexPath) {
    }

    /**
     * Receives the cell before it appears, so it can be changed first.
     */
    public void willDisplayCellForRowAtIndexPath(GMTableView tableView, GMTableViewCell cell, GMIndexPath indexPath) {
    }
}

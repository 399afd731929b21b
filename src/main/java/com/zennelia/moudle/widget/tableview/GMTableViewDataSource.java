package com.zennelia.moudle.widget.tableview;

import net.zennelia.admin.widget.tableview.GMIndexPath;
import net.zennelia.admin.widget.tableview.GMTableViewCell;

/**
 * A data source object for the GMTableView.
 */
public abstract class GMTableViewDataSource {

    /**
     * Asks the data source to return the number of sections in the GMTableView.
     *
     * @param tableView An object representing the GMTableView requesting this information.
     */
    public int numberOfSectionsInTableView(GMTableView tableView) {
        // One section by default, so a data source that overrides only numberOfRowsInSection
        // describes a single-section table.
        return 1;
    }

    /**
     * Tells the data source to return the number of rows in a given section of a GMTableView.
     *
     * @param tableView An object representing the table view requesting this information.
     * @param section   An index number identifying a section in tableview.
     */
    public abstract int numberOfRowsInSection(GMTableView tableView, int section);

    /**
     * Tells  the data source to return the title of the header of the specified section of the GMTableView.
     *
     * @param tableView An object representing the GMTableView requesting this information.
     * @param section   An index number identifying a section in tableview.
     */
    public String titleForHeaderInSection(GMTableView tableView, int section) {
        // Returns null by default; override to give the section a header title.
        return null;
    }

    /**
     * Asks the data source to return the title of the footer of the specified section of the GMTableView.
     *
     * @param tableView An object representing the GMTableView requesting this information.
     * @param section   An index number identifying a section in tableview.
     */
    public String titleForFooterInSection(GMTableView tableView, int section) {
        return null;
    }

    /**
     * Asks the data source for a cell to insert in a particular location of the GMTableView.
     *
     * @param tableView An object representing the GMTableView requesting this information.
     * @param viewType  View type of cell as returned by your dataSources implementation of GMTableViewDataSource::viewTypeForRowAtIndexPath:.
     */
    public abstract GMTableViewCell cellForRowAtIndexPath(GMTableView tableView, int viewType);

    /**
     * Asks the data source to return the kind of view type for index path of the cell to which it applies.
     * Return view types reused while calling {@link #cellForRowAtIndexPath(GMTableView, int)} as argument.
     *
     * @param indexPath The object that identifies a cell by its row and section index.
     * @return The view type of the cell; 2 by default.
     */
    public int viewTypeForRowAtIndexPath(GMIndexPath indexPath) {
        // Every row shares view type 2 unless this is overridden. The same value is then passed to
        // cellForRowAtIndexPath and renderForRowAtIndexPath.
        return 2;
    }

    /**
     * Asks the data source to render cell for particular index path of the cell to which it applies.
     *
     * @param cell      Cell that is requested to render.
     * @param indexPath The object that identifies a cell by its row and section index.
     * @param viewType  View type of cell as returned by your dataSources implementation of GMTableViewDataSource::viewTypeForRowAtIndexPath:.
     */
    public abstract void renderForRowAtIndexPath(GMTableViewCell cell, GMIndexPath indexPath, int viewType);

    /**
     * Shared placeholder that reports zero rows for every section. Its cell factory returns null
     * and its render does nothing, so it supplies no rows.
     */
    static final GMTableViewDataSource EMPTY = new GMTableViewDataSource() {
        @Override
        public int numberOfRowsInSection(GMTableView tableView, int section) {
            return 0;
        }

        @Override
        public void renderForRowAtIndexPath(GMTableViewCell cell, GMIndexPath indexPath, int viewType) {

        }

        @Override
        public GMTableViewCell cellForRowAtIndexPath(GMTableView tableView, int viewType) {
            // Returning null holds only while this source keeps reporting zero rows.
            return null;
        }
    };
}

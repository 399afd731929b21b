/*
 * The view type links the three calls: the value from viewTypeForHeaderAtSection goes to
 * headerForRowAtIndexPath to create a view, which renderForHeaderAtIndexPath fills for a section.
 */
package com.zennelia.moudle.widget.tableview;

import android.view.View;

/**
 * A data source that builds its own section headers. A section whose view type is NONE_HEADER has
 * no header; any other value adds one and becomes its view type.
 */
public interface GMTableViewDataSourceHeaderEx {
    int NONE_HEADER = -10000;

    View headerForRowAtIndexPath(GMTableView tableView, int viewType);

    int viewTypeForHeaderAtSection(int section);

    void renderForHeaderAtIndexPath(View view, int section);
}

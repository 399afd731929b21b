/*
 * The view type links the three calls: the value from viewTypeForFooterAtSection goes to
 * footerForRowAtIndexPath to create a view, which renderForFooterAtIndexPath fills for a section.
 */
package com.zennelia.moudle.widget.tableview;

import android.view.View;

/**
 * A data source that builds its own section footers. A section whose view type is NONE_FOOTER has
 * no footer; any other value adds one and becomes its view type.
 */
public interface GMTableViewDataSourceFooterEx {
    int NONE_FOOTER = -10000;

    View footerForRowAtIndexPath(GMTableView tableView, int viewType);

    int viewTypeForFooterAtSection(int section);

    void renderForFooterAtIndexPath(View view, int section);
}

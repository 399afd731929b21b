/*
 * Optional data source extension that supplies custom header views; NONE_HEADER marks a section
 * without one.
 */
package net.zennelia.admin.widget.tableview;

import android.view.View;

public interface GMTableViewDataSourceHeaderEx {
    public static final int NONE_HEADER=-10000;

    public View headerForRowAtIndexPath(GMTableView tableView,int viewType) ;

    public int viewTypeForHeaderAtSection(int section);

    public void renderForHeaderAtIndexPath(View view,int section);

}

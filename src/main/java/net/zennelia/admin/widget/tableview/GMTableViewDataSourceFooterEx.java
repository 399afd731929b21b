/*
 * Optional data source extension that supplies custom footer views; NONE_FOOTER marks a section
 * without a custom footer.
 */
package net.zennelia.admin.widget.tableview;

import android.view.View;

import androidx.annotation.NonNull;

public interface GMTableViewDataSourceFooterEx {
    public static final int NONE_FOOTER=-10000;

    @NonNull
    public View footerForRowAtIndexPath(GMTableView tableView,int viewType) ;

    public int viewTypeForFooterAtSection(int section);

    public void renderForFooterAtIndexPath(@NonNull View view,int section);

}

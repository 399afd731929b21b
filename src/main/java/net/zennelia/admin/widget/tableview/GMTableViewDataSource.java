/*
 * Base class that supplies sections, rows, titles and row cells to GMTableView. Its defaults give
 * one section, no header or footer titles, and view type 2 for every row. Subclasses provide the
 * row count, cell creation and cell rendering.
 */
package net.zennelia.admin.widget.tableview;

public abstract class GMTableViewDataSource {
    /**
     * In place until setDataSource is called: it has zero rows and no titles, so the adapter shows
     * no items.
     */
    static final GMTableViewDataSource EMPTY=new GMTableViewDataSource(){

        @Override
        public GMTableViewCell cellForRowAtIndexPath(GMTableView tableView, int position) {
            return null;
        }

        @Override
        public int numberOfRowsInSection(GMTableView tableView, int section) {
            return 0;
        }

        @Override
        public void renderForRowAtIndexPath(GMTableViewCell cell, GMIndexPath indexPath) {

        }
    };

    /** 表格有多少组 */
    public int numberOfSectionsInTableView(GMTableView tableView) {
        return 1;
    }

    /** 每组有多少行 */
    public abstract int numberOfRowsInSection(GMTableView tableView, int section);

    /** 返回 header 的文字 */
    public CharSequence titleForHeaderInSection(GMTableView tableView, int section) {
        return null;
    }

    /** 返回 footer 的 文字*/
    public String titleForFooterInSection(GMTableView tableView, int section) {
        return null;
    }

    /** 指定 item 类型 */
    public int viewTypeForRowAtIndexPath(GMIndexPath indexPath) {
        return 2;
    }

    /** 指定渲染的 cell */
    public abstract GMTableViewCell cellForRowAtIndexPath(GMTableView tableView,int viewType) ;

    /** 填充数据 */
    public abstract void renderForRowAtIndexPath(GMTableViewCell cell,GMIndexPath indexPath) ;
}

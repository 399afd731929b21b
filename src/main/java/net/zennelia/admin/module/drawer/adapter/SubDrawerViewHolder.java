/*
 * Holds the views of one drawer option row. ButterKnife fills each field from the id in its
 * @BindView, so the row layout must contain all five ids.
 */
package net.zennelia.admin.module.drawer.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import net.zennelia.admin.R;
import net.zennelia.admin.base.baseAdapter.BaseViewHolder;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;

/**
 * Row of SubDrawerAdapter (item_drawer_section): the row, its checkbox area, the checkbox, the
 * option name and its icon.
 */
public class SubDrawerViewHolder extends BaseViewHolder {
    @BindView(R.id.layout_item) View layouteItem;
    @BindView(R.id.layout_cb) View layoutCb;
    /**
     * These fields have no access modifier, so only code in this package, such as
     * SubDrawerAdapter, can reach them.
     */
    @BindView(R.id.cb_select) CheckBox cbSelect;
    @BindView(R.id.name) TextView name;
    @BindView(R.id.tag_mark) FrescoImageView tagMark;

    public SubDrawerViewHolder(View itemView) {
        super(itemView);
    }
}

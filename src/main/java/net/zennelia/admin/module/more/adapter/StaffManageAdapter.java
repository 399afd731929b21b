/*
 * Lists staff under section headers: the data mixes String headers with Staff rows, and the item
 * view type decides how each row is drawn. The base adapter takes the layout, holder and row
 * binding from getLayoutId, getHolder and getItemView, and routes taps to onItemClick. Only Staff
 * rows are passed on to the OnStaffClickListener.
 */
package net.zennelia.admin.module.more.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder;
import net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter;
import net.zennelia.lib.core.bean.Staff;

public class StaffManageAdapter extends MRecyclerBaseAdapter<Object, StaffManageAdapter.StaffManageViewHolder> {
    OnStaffClickListener listener;

    public StaffManageAdapter(Context context, List<Object> data, OnStaffClickListener listener) {
        super(context, data);
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 marks a String header and 1 marks anything else. getItemView casts type 1 items
        // to Staff, so the list may hold only those two kinds.
        if (getList().get(position) instanceof String) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_simple_list_3;
    }

    @Override
    public StaffManageViewHolder getHolder(View itemView) {
        return new StaffManageViewHolder(itemView);
    }

    @Override
    public void getItemView(StaffManageViewHolder viewHolder, Object item, int position) {
        if (getItemViewType(position) == 0) {
            String header = (String) item;
            // Enabled is set explicitly because the staff branch sets it from getEditAble on the
            // same view.
            viewHolder.text.setEnabled(true);
            viewHolder.text.setText(header);
            viewHolder.text.setTextSize(20f);
            viewHolder.arrow.setVisibility(View.INVISIBLE);
            viewHolder.itemView.setBackgroundColor(Color.rgb(245, 245, 245));
        } else {
            Staff staff = (Staff) item;
            viewHolder.text.setText(staff.getName());
            viewHolder.text.setTextSize(16f);
            // An empty string clears the label for staff not in use, so a reused row does not keep
            // the bound text.
            viewHolder.text1.setText(staff.isUsed() ? mContext.getString(R.string.Option_staff_binded) : "");
            viewHolder.itemView.setBackgroundResource(R.drawable.default_selector);
            // Staff that cannot be edited have both text views drawn disabled.
            viewHolder.text.setEnabled(staff.getEditAble());
            viewHolder.text1.setEnabled(staff.getEditAble());
        }
    }


    @Override
    public void onItemClick(StaffManageViewHolder holder, Object item, int position) {
        // Header taps are ignored, and the adapter works without a listener.
        if (this.listener != null && item instanceof Staff) {
            listener.onStaffClick((Staff) item);
        }
    }

    public interface OnStaffClickListener {
        void onStaffClick(Staff item);
    }

    public static class StaffManageViewHolder extends BaseRViewHolder {
        @BindView(R.id.arrow)
        View arrow;
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.text1)
        TextView text1;

        public StaffManageViewHolder(View itemView) {
            super(itemView);
        }
    }
}

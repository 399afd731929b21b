/*
 * Shows a list of editable tag strings with a coloured icon for each position. Each edit is
 * written back into the adapter's list at the position the row currently shows. A holder
 * subscribes to its text box only once and keeps that subscription when it is reused. Updating
 * boundPosition on every bind moves the target of that subscription to the new row.
 */
package net.zennelia.admin.module.setting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;

import java.util.ArrayList;

import net.zennelia.admin.R;
import net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter;
import net.zennelia.admin.base.callback.OnRxViewCallback;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.util.rxUtil.RxViewUtils;

public class FlowTagAdapter extends MRecyclerBaseAdapter<String, FlowTagAdapter.ViewHolder> {
    public FlowTagAdapter(Context context, ArrayList<String> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_tag;
    }

    @Override
    public ViewHolder getHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void getItemView(ViewHolder holder, String s, int position) {
        // The colour index is 1-based, so the first row asks for colour 1.
        holder.icon.setImageResource(ZenneliaUtil.getTagColor(position + 1));
        // Set before setText, so a change reported by setText on an already subscribed holder
        // lands in the new row's entry.
        holder.boundPosition = position;
        if (!TextUtils.isEmpty(s)) {
            holder.tvTag.setText(s);
            // Puts the cursor at the end of the restored text.
            holder.tvTag.setSelection(s.length());
        } else {
            // A null or empty entry clears the box; text left over from an earlier row would
            // otherwise show.
            holder.tvTag.setText("");
        }
        holder.tvTag.setEnabled(true);
        // A reused holder keeps its first subscription, so rebinding adds no second listener.
        if (holder.subscribed) {
            return;
        }
        holder.subscribed = true;
        RxViewUtils.textAfterChanged(holder.tvTag)
                .subscribe(
                        new OnRxViewCallback<TextViewAfterTextChangeEvent>() {
                            @Override
                            public void onResponse(TextViewAfterTextChangeEvent response) {
                                // Overwrites the list entry at the position this row is
                                // currently bound to.
                                getList().set(holder.boundPosition, response.editable().toString());
                            }
                        }
                );
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.tv_tag)
        EditText tvTag;
        /**
         * Adapter position this holder currently shows; the text listener writes to it.
         */
        int boundPosition;
        /**
         * True once the text listener is attached to this holder.
         */
        boolean subscribed;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the icon and text fields from the item view.
            ButterKnife.bind(this, itemView);

        }
    }
}

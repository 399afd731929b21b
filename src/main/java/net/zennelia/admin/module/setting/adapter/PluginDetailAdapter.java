/*
 * Shows string options as a single-choice list. The selected index is loaded from
 * LanguageSharePreference under the given key, or the default if nothing is stored. A row shows
 * its check mark when its holder position equals that index. A tap either hands the index to a
 * registered ItemClickListener or, when none is set, saves the index under the key and redraws the
 * list.
 */
package net.zennelia.admin.module.setting.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zennelia.base.BaseViewHolder;
import com.zennelia.base.MBaseAdapter;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import net.zennelia.admin.R;
import net.zennelia.admin.core.LanguageSharePreference;

public class PluginDetailAdapter extends MBaseAdapter<String, PluginDetailAdapter.ViewHolder> {
    private String key;
    private int mCurrentSelected;
    private ItemClickListener mListener;

    public PluginDetailAdapter(List<String> list, Context context, int layout, String key, int defaultValue) {
        super(list, context, layout);
        this.key = key;

        mCurrentSelected = LanguageSharePreference.getValue(key, defaultValue);
    }

    public void setListener(ItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder getHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    /**
     * The Disposable returned by subscribe is not kept, which is why the CheckResult lint warning
     * is suppressed. throttleFirst drops any tap that comes within 500 ms of an accepted one.
     */
    @SuppressLint("CheckResult")
    @Override
    public void getItemView(ViewHolder holder, String bean) {
        holder.itemTitle.setText(bean);
        holder.itemChecked.setVisibility(holder.position == mCurrentSelected ? View.VISIBLE : View.GONE);
        RxView.clicks(holder.itemLayout).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(o -> {
            mCurrentSelected = holder.position;
            // When a listener is set, the new index is neither saved nor redrawn here; the
            // listener receives it, and mCurrentSelected already holds it.
            if (mListener != null) {
                mListener.onItemClick(mCurrentSelected);
            } else {
                LanguageSharePreference.saveValue(key, mCurrentSelected);
                notifyDataSetChanged();
            }

        });
    }

    public interface ItemClickListener {
        void onItemClick(int value);
    }

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_title)
        TextView itemTitle;
        @BindView(R.id.item_checked)
        ImageView itemChecked;
        @BindView(R.id.item_layout)
        RelativeLayout itemLayout;


        public ViewHolder(View v) {
            super(v);
        }
    }
}

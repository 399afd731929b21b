/*
 * Shows each print template setting as one row in the item_right_arrow layout, labelled with the
 * setting's name. The adapter keeps no state of its own and sets no click handling.
 */
package net.zennelia.admin.module.setting.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.baseAdapter.BaseViewHolder;
import net.zennelia.admin.base.baseAdapter.MBaseAdapter;
import net.zennelia.lib.core.bean.PrintTempSetting;

public class PrintNumberSettingDataAdapter extends MBaseAdapter<PrintTempSetting, PrintNumberSettingDataAdapter.ViewHolder> {

    public PrintNumberSettingDataAdapter(Context context, List<PrintTempSetting> list) {
        super(list, context, R.layout.item_right_arrow);
    }

    @Override
    public ViewHolder getHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    @Override
    public void getItemView(ViewHolder holder, PrintTempSetting bean) {
        // Only the name is bound to the row; no other PrintTempSetting field appears in it.
        holder.textView.setText(bean.getName());
    }

    public static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.text)
        TextView textView;

        public ViewHolder(View v) {
            super(v);
        }
    }
}

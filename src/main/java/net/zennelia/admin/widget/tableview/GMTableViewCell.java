/*
 * Row holder that data sources subclass; it applies the default selector background and offers a
 * typed child lookup.
 */
package net.zennelia.admin.widget.tableview;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

import net.zennelia.admin.R;

public class GMTableViewCell extends RecyclerView.ViewHolder {
    public static final int DEFAULT_BACKGROUND = R.drawable.default_white_selector;

    public GMTableViewCell(View view) {
        super(view);
        view.setBackgroundResource(R.drawable.default_white_selector);
    }

    /**
     * The cast is unchecked, so a wrong target type fails only where the result is used.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        return (T) itemView.findViewById(id);
    }

}

/*
 * Shows a list of CheckWrap items, turning each item into row text through the StringConverter and
 * showing a check mark for each checked item. The adapter never changes a checked flag itself; it
 * only reads them.
 */
package net.zennelia.admin.base.baseAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import butterknife.BindView;
import net.zennelia.admin.R;
import net.zennelia.admin.util.CheckWrap;
import net.zennelia.admin.util.StringConverter;

/**
 * List of items of which one can be checked: each row shows the item's text and a check mark
 * while it is checked. The caller changes the checked state (CheckWrap) and refreshes the list.
 */
public class SingleCheckedAdapter<T> extends MBaseAdapter<CheckWrap<T>, SingleCheckedAdapter.ViewHolder> {

    private final StringConverter<T> converter;

    public SingleCheckedAdapter(List<CheckWrap<T>> list, Context context, StringConverter<T> converter) {
        super(list, context, R.layout.item_single_checked);
        this.converter = converter;
    }

    /**
     * The checked item, or null when none is checked.
     */
    public T getChecked() {
        // A null list, an empty list, or a list with nothing checked all give null.
        if (list != null) {
            for (CheckWrap<T> item : list) {
                // The first checked item in list order wins. For example, with [a off, b on, c on]
                // the result is b.
                if (item.isChecked()) {
                    return item.getData();
                }
            }
        }
        return null;
    }

    @Override
    public ViewHolder getHolder(View inflate, int mPosition) {
        // The row index is not needed; every row uses the same layout and holder type.
        return new ViewHolder(inflate);
    }

    @Override
    public void getItemView(@NonNull ViewHolder holder, CheckWrap<T> data) {
        holder.text.setText(converter.toString(data.getData()));
        // INVISIBLE rather than GONE keeps the mark's space, so the text does not shift when the
        // check moves.
        holder.check.setVisibility(data.isChecked() ? View.VISIBLE : View.INVISIBLE);
    }

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.iv_check)
        ImageView check;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}

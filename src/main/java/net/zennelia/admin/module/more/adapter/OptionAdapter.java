/*
 * Renders a list of Option objects as RecyclerView cells built in code with no layout file: a
 * vertical LinearLayout holding an icon above a centred name. Each bound cell gets a click handler
 * that first dismisses the owning dialog and then reports the option to the listener, so both the
 * sheet and its caller learn of a tap. The list is held by reference, not copied.
 */
package net.zennelia.admin.module.more.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.zennelia.admin.module.more.BottomSheet;
import net.zennelia.admin.module.more.Option;

/**
 * The actions of a bottom sheet: an icon over a name each. A tap closes the sheet and hands the
 * option to the listener.
 */
public class OptionAdapter extends RecyclerView.Adapter<OptionAdapter.ViewHolder> {

    private final Context context;
    private final List<Option> options;
    private final BottomSheet.OnOptionClickListener listener;
    private final Dialog dialog;

    public OptionAdapter(Context context, List<Option> options, BottomSheet.OnOptionClickListener listener, Dialog dialog) {
        this.context = context;
        this.options = options;
        this.listener = listener;
        this.dialog = dialog;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because every cell has the same shape; the holder keeps the icon and
        // name so binding needs no lookups.
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(context);
        TextView name = new TextView(context);
        name.setGravity(Gravity.CENTER);
        item.addView(icon);
        item.addView(name);
        return new ViewHolder(item, icon, name);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Option option = options.get(position);
        holder.icon.setImageResource(option.getRes());
        holder.name.setText(option.getName());
        // The click handler is set again on each bind and captures this position's Option, so a
        // recycled cell never reports the option it showed before.
        holder.itemView.setOnClickListener(v -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            if (listener != null) {
                // The first argument is always false from this adapter.
                listener.onOptionClick(false, option);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return options == null ? 0 : options.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        ViewHolder(@NonNull LinearLayout itemView, ImageView icon, TextView name) {
            super(itemView);
            this.icon = icon;
            this.name = name;
        }
    }
}

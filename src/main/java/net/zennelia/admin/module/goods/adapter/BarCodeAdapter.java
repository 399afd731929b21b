/*
 * Shows size/barcode pairs and tracks one selected position, which both scanning and tapping move.
 * Scanned codes are written straight into the Tuple2 items returned by getList, so whoever holds
 * those items sees the barcodes without any callback.
 */
package net.zennelia.admin.module.goods.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import net.zennelia.admin.R;
import net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter;
import net.zennelia.admin.util.Tuple2;

import java.util.List;

/**
 * The sizes of one colour with their barcodes, on the barcode scan page. One row is selected: a
 * scanned barcode goes into it and the selection moves on to the next row. Tapping a row selects
 * it.
 */
public class BarCodeAdapter extends MRecyclerBaseAdapter<Tuple2<String, String>, BarCodeAdapter.BarCodeHolder> {
    /**
     * An index into the list. It is 0 until initSelection or a tap changes it, and if
     * initSelection puts it out of range, setBarcode does nothing.
     */
    private int selection;

    public BarCodeAdapter(Context context, List<Tuple2<String, String>> list) {
        super(context, list);
    }

    public void initSelection(int position) {
        selection = position;
        notifyDataSetChanged();
    }

    /**
     * Puts the barcode into the selected row, then selects the next row (the last row stays
     * selected).
     */
    public void setBarcode(String barcode) {
        List<Tuple2<String, String>> list = getList();
        // Guards against a missing or empty list and against a selection that initSelection placed
        // out of range.
        if (list == null || selection < 0 || selection >= list.size()) {
            return;
        }
        list.get(selection)._2 = barcode;
        // With 3 sizes and the selection at 1, a scan fills row 1 and selects row 2. The next scan
        // fills row 2 and the selection stays there, so any further scan overwrites row 2.
        if (selection < list.size() - 1) {
            selection++;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_barcode_size;
    }

    @Override
    public BarCodeHolder getHolder(@NonNull View inflate) {
        return new BarCodeHolder(inflate);
    }

    @Override
    public void getItemView(@NonNull BarCodeHolder holder, @NonNull Tuple2<String, String> itemData, int position) {
        holder.size.setText(itemData._1);
        holder.barcode.setText(itemData._2);
        holder.itemView.setSelected(position == selection);
    }

    @Override
    public void onItemClick(@NonNull BarCodeHolder holder, @NonNull Tuple2<String, String> itemData, int position) {
        // The whole list is rebound so the previously selected row is bound again with setSelected
        // false.
        selection = position;
        notifyDataSetChanged();
    }

    static class BarCodeHolder extends RecyclerView.ViewHolder {
        final TextView size;
        final TextView barcode;

        BarCodeHolder(View itemView) {
            super(itemView);
            size = itemView.findViewById(R.id.tv_size);
            barcode = itemView.findViewById(R.id.tv_barcode);
        }
    }
}

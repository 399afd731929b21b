package com.solriro.common.keyboard;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The digit keys of a DigitalKeyBoardView's grid, each item the height the keyboard sets.
 */
public class DigitalKeyBoardAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<Integer> list;
    private int itemHeight;

    public DigitalKeyBoardAdapter(Context context, List<Integer> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                itemHeight > 0 ? itemHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(String.valueOf(list.get(position)));
        return textView;
    }
}

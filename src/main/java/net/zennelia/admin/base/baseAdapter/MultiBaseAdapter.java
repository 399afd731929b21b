/*
 * Single-list adapter for several row types. getView asks the subclass for the row's type, reuses
 * the recycled view only when its tagged holder has that type, and otherwise inflates that type's
 * layout and creates a new holder. It then stores the row index on the holder and lets the
 * subclass fill it.
 */
package net.zennelia.admin.base.baseAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * List adapter whose rows have several types: each type has its own layout and holder. A recycled
 * row is reused only for a row of the same type. A null list counts as empty.
 */
public abstract class MultiBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> list;

    public MultiBaseAdapter(List<T> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    public abstract int getItemType(int position, T item);

    public abstract int getLayoutId(int viewType);

    public abstract BaseViewHolder getHolder(View convertView, int type);

    public abstract void getItemView(@NonNull BaseViewHolder holder, T item);

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // There is no null check here; getCount reports 0 for a null list, so the ListView never
        // asks for a row.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        int type = getItemType(position, item);
        // The holder travels in the view's tag; a view without one is treated as not reusable.
        BaseViewHolder holder = convertView == null ? null : (BaseViewHolder) convertView.getTag();
        // For example, if row 5 has type 1 and the recycled view holds a type 0 holder, a fresh
        // type 1 layout is inflated instead.
        if (holder == null || holder.type != type) {
            // Passing the parent without attaching gives the root the parent's layout params; the
            // ListView adds the view itself.
            convertView = LayoutInflater.from(mContext).inflate(getLayoutId(type), parent, false);
            holder = getHolder(convertView, type);
            convertView.setTag(holder);
        }
        // Set on every bind, because a reused holder still carries the index of the row it showed
        // before.
        holder.position = position;
        getItemView(holder, item);
        return convertView;
    }
}

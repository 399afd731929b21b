/*
 * Binds a List to a ListView, inflating one layout for every row and leaving holder creation and
 * binding to subclasses. getView keeps each holder as the row view's tag, so a recycled row skips
 * getHolder. It then stamps the holder with its row position and calls getItemView for each
 * non-null item. Item ids equal positions, and updateSingleRow relies on that to find one visible
 * row and rebind it in place.
 */
package net.zennelia.admin.base.baseAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;

import java.util.List;

public abstract class MBaseAdapter<T,VH extends  BaseViewHolder> extends BaseAdapter {

    protected Context mContext;
    protected List<T> list;
    protected int layoutId;

    public MBaseAdapter(List<T> list , Context context, int layoutId) {
        this.mContext = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    /**
     * 返回一个ViewHolder
     */
    public abstract VH getHolder(View inflate, int mPosition);

    /**
     * 对适配器中填充ViewHolder,给Item设置数据
     */
    public abstract void getItemView(@NonNull VH holder, T data);

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public T getItem(int position) {
        if(list!=null && position>=0 && position<list.size()) {
            return list.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A position outside the list still returns a row view, either a fresh one or the recycled
        // one, but nothing is bound to it.
        if (list == null || position < 0 || position >= list.size()) {
            return convertView == null ? LayoutInflater.from(mContext).inflate(layoutId, parent, false) : convertView;
        }
        // getHolder's second argument is the view type, not the row index.
        int mPosition = getItemViewType(position);

        VH holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            holder = getHolder(convertView, mPosition);
            convertView.setTag(holder);
        } else {
            holder = (VH) convertView.getTag();
            // A recycled view whose tag is null gets a holder now and keeps it as its tag for
            // later reuse.
            if (holder == null) {
                holder = getHolder(convertView, mPosition);
                convertView.setTag(holder);
            }
        } if (holder != null) {
            holder.position=position;
            T itemData = list.get(position);
            // A null item leaves the row showing whatever an earlier bind put in it.
            if (null != itemData) {
                getItemView(holder, itemData);
            }
        }
        return convertView;
    }
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    public List<T> getList() {
        return this.list;
    }

    /**
     * 刷新 一条数据
     */
    public void updateSingleRow(ListView listView, long itemId) {
        if (listView != null) {
            int start=listView.getFirstVisiblePosition();
            int end=listView.getLastVisiblePosition();
            // Because getItemId returns the position, an itemId of 7 matches only position 7, and
            // only when that row lies between the first and last visible positions. Child views
            // are counted from the first visible row, so with start 5, position 7 is child 2.
            for (int i = start; i <=end ; i++) {
                long itemIdAtPosition=listView.getItemIdAtPosition(i);
                if (itemId==itemIdAtPosition){
                    View itemView = listView.getChildAt(i-start);
                    getView(i,itemView,listView);
                    break;
                }
            }
        }}
}

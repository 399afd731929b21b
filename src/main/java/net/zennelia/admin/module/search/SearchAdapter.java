/*
 * RecyclerView adapter that hands holder creation and binding to an ISearchFunC strategy while it
 * keeps the item list and handles long presses. onCreateViewHolder and onBindViewHolder pass
 * through to mISearchFunC, and each bound row gets a long-click listener that reports its item and
 * position. The list is held by reference, so changes to it show up after a notify call.
 */
package net.zennelia.admin.module.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.zennelia.admin.dialog.IOnItemLongClickListener;
import net.zennelia.lib.core.bean.ISearch;

public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ISearch> objects;
    private LayoutInflater inflater;
    private OnItemClickListener listener;
    private IOnItemLongClickListener longClickListener;
    private ISearchFunC mISearchFunC;

    /**
     * context must implement IOnItemLongClickListener, or the cast throws ClassCastException.
     */
    public SearchAdapter(Context context, List<ISearch> objects, String key, @Nullable OnItemClickListener listener, @NonNull ISearchFunC mISearchFunC) {
        this.objects = objects;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.mISearchFunC = mISearchFunC;
        this.longClickListener = (IOnItemLongClickListener) context;
    }


    @Override
    public int getItemCount() {
        return objects.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A new listener is set on each bind and replaces the one left from the holder's earlier
        // row. Returning false leaves the long press unconsumed.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onILongClick(v, objects.get(position), position);
                }
                return false;
            }
        });
        // The strategy applies the item content and the click listener.
        mISearchFunC.onBindViewHolder(holder, position, objects, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mISearchFunC.getHolder(inflater, parent, viewType);
    }

    /**
     * Adds no methods to View.OnCreateContextMenuListener.
     */
    public interface OnItemClickListener extends View.OnCreateContextMenuListener {

    }
}

package net.zennelia.admin.base.baseRecyclerAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solriro.zennelia.common.utils.L;

import java.util.List;

import net.zennelia.admin.base.callback.OnRxViewCallback;
import net.zennelia.admin.util.rxUtil.RxViewUtils;

/**
 * @param <T>  您要显示的列表的元素类型
 * @param <VH> 储存Item布局的ViewHolder
 */
public abstract class MRecyclerBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    private List<T> list;

    public MRecyclerBaseAdapter(Context context, List<T> list) {
        this.list = list;
        this.mContext = context;
    }

    /**
     * Static, raw-typed access to list. The click callbacks below use it to read the list at click
     * time.
     */
    public static List getListOf(MRecyclerBaseAdapter adapter) {
        return adapter.list;
    }

    /**
     * Only replaces the reference. No change notification is sent here.
     */
    public void setData(List<T> list) {
        this.list = list;
    }

    /**
     * 获取显示的列表
     */
    public List<T> getList() {
        return list;
    }

    /**
     * 获取item布局
     *
     * @return id
     */
    public abstract int getLayoutId();

    /**
     * 获取holder
     */
    public abstract VH getHolder(@NonNull View inflate);

    /**
     * 设置holder中的视图
     */
    public abstract void getItemView(@NonNull VH holder, @NonNull T itemData,int position);

    /**
     * 点击事件的回调
     * @param holder 返回holder
     * @param itemData 该布局对应的item
     * @param position 位置
     */
    public void onItemClick(@NonNull VH holder, @NonNull T itemData,int position){
    }

    /**
     * 长点击事件的回调
     *
     * @param holder 返回holder
     * @param itemData 该布局对应的item
     * @param position 位置
     */
    public void onItemLongClick(VH holder, T itemData,int position) {}

    /**
     * 点击item项,点击事件是否生效
     * @return 为true  ,点击触发 onItemClick(VH holder, T itemData,int position)方法
     */
    public boolean itemClickAble(){
        return true;
    }
    /**
     * 长点击item项,长点击事件是否生效
     * @return 为true  ,触发 onItemLongClick(VH holder, T itemData,int position)方法
     */
    public boolean useLongClick(){
        return true;
    }

    /**
     * The list index shown at an adapter position. Adapters that show rows before the list's
     * items override it.
     */
    protected int getListPosition(int adapterPosition) {
        return adapterPosition;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list != null ? list.size() : 0;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
        return getHolder(mView);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // list must be non-null and hold this position, otherwise list.get throws while binding.
        getItemView(holder, list.get(position),position);
        if (itemClickAble()) {
            RxViewUtils.clicks(holder.itemView, 500L).subscribe(new OnRxViewCallback<Object>() {
                @Override
                public void onResponse(Object o) {
                    try {
                        // The item is looked up when the click happens, using the list index of
                        // the holder's current adapter position. If that index is not valid, the
                        // out-of-bounds error is logged and the click is dropped.
                        MRecyclerBaseAdapter adapter = MRecyclerBaseAdapter.this;
                        int pos = getListPosition(holder.getAdapterPosition());
                        adapter.onItemClick(holder, getListOf(adapter).get(pos),pos);
                    } catch (IndexOutOfBoundsException e) {
                        L.e("数组越界" + e.getMessage());
                    }
                }
            });
        }
        // Long clicks use the same lookup and error handling, and are off when useLongClick
        // returns false.
        if (useLongClick()) {
            RxViewUtils.longClicks(holder.itemView, 500L).subscribe(new OnRxViewCallback<Object>() {
                @Override
                public void onResponse(Object o) {
                    try {
                        MRecyclerBaseAdapter adapter = MRecyclerBaseAdapter.this;
                        int pos = getListPosition(holder.getAdapterPosition());
                        adapter.onItemLongClick(holder, getListOf(adapter).get(pos),pos);
                    } catch (IndexOutOfBoundsException e) {
                        L.e("数组越界" + e.getMessage());
                    }
                }
            });
        }
    }
}

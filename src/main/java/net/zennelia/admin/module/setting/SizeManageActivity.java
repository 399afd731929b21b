/*
 * Lists stored size groups, one row per group with its sizes joined by commas, and lets the user
 * add, edit, reorder and delete groups. The rows mirror DataManager's size groups. A
 * pull-to-refresh, or an OK reply from SizeEditActivity, asks the presenter to sync, and the sync
 * callback copies DataManager's groups back into the shared list. Sort mode shows drag handles,
 * blocks row clicks and puts a Done button in the toolbar. Dragged order lives only in memory
 * until Done sends the whole list; a long-press delete removes the row at once and saves.
 */
package net.zennelia.admin.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wansir.lib.ui.widget.IconTextView;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.dialog.IOnItemClickListener;
import net.zennelia.admin.dialog.LongClickData;
import net.zennelia.admin.dialog.LongClickDialog;
import net.zennelia.admin.dialog.OnLongClickDialogListener;
import net.zennelia.admin.module.setting.presenter.SizeManagePresenter;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.widget.draglistview.DragSortListView;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.SizeResponse;

import org.jetbrains.annotations.NotNull;

public class SizeManageActivity extends MvpBaseActivity<SizeManagePresenter>
        implements SwipeRefreshLayout.OnRefreshListener, SizeManagePresenter.SizeManageView, IOnItemClickListener<String> {
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.lv_drag)
    DragSortListView lvDrag;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;

    /**
     * Shared with the adapter as the same list object, so it is only ever changed in place.
     */
    private List<List<String>> sizeGroups;
    private SizeManagerAdapter adapter;

    /**
     * Row index stored at long press; removeSizeAtPosition uses it once the dialog option is
     * chosen.
     */
    private int selectPosition;// 长按时候的选中项position，

    ArrayList<LongClickData> longClickData = new ArrayList<>();//功能长按时的一些option
    private LongClickDialog longClickDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_size_manage;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView fills the rows from DataManager at once. 100 ms later the spinner is turned on
        // and a sync starts through the presenter, and its callback refreshes the rows again.
        initView();

        longClickDialog = new LongClickDialog(mContext);
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeLayout != null) {
                    swipeLayout.setRefreshing(true);
                }
                onRefresh();
            }
        }, 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        setupToolBar();
        // setupSizeList must run before refreshList, because it creates sizeGroups and the adapter
        // that refreshList fills and notifies.
        setupSizeList();
        refreshList();
    }

    private void refreshList() {
        // Cleared and refilled instead of reassigned so that the adapter, which holds this list,
        // sees the new contents.
        sizeGroups.clear();
        sizeGroups.addAll(DataManager.getInstance().getSizeGroup());
        adapter.notifyDataSetChanged();
        lvDrag.invalidate();
    }

    private void setupSizeList() {
        sizeGroups = new ArrayList<>();
        adapter = new SizeManagerAdapter(this, sizeGroups);
        lvDrag.setAdapter(adapter);
        lvDrag.setDropListener(new DragSortListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                if (from != to) {
                    // Reorders in memory only: the item is removed, then reinserted at to. For
                    // example, [A, B, C] with drop(2, 0) becomes [A, B] and then [C, A, B].
                    Object item = adapter.getItem(from);
                    adapter.remove(from);
                    adapter.insert((List<String>) item, to);
                }
            }
        });
        swipeLayout.setOnRefreshListener(this);
        changeByModel(false);
    }

    /**
     * When sortModel is true, the sort and add icons are hidden, the Done text is shown,
     * pull-to-refresh is disabled and the adapter shows drag handles and ignores clicks. When
     * false, all of these are reversed.
     */
    private void changeByModel(boolean sortModel) {
        mDKToolbar.setRightSecondIconVisible(!sortModel);
        adapter.setSortMode(sortModel);
        mDKToolbar.setRightTextVisible(sortModel);
        mDKToolbar.setRightIconVisible(!sortModel);
        swipeLayout.setEnabled(!sortModel);
    }

    private void setupToolBar() {
        // In sort mode, back leaves sort mode, saves nothing and restores the stored order.
        mDKToolbar.setLeftIconListener(v -> {
            if (adapter.isSortMode()) {
                changeByModel(false);
                refreshList();
            } else {
                finish();
            }
        });
        mDKToolbar.setRightIconAddResource();
        mDKToolbar.setRightText(getResources().getString(R.string.Done));
        mDKToolbar.setRightTextListener(v -> {
            // Done leaves sort mode and sends the reordered list with needRemove false.
            changeByModel(false);
            saveSizeGroup(false);
        });
        mDKToolbar.setRightSecondIconDrawable(ContextCompat.getDrawable(this, R.mipmap.set_sort_24));
        mDKToolbar.setRightSecondIconListener(v -> changeByModel(true));
        mDKToolbar.setRightIconListener(v -> {
            // The editor is started with action "add.size" and no "position" extra, so its
            // position stays -1 and it appends a new group.
            Intent intent = new Intent(this, SizeEditActivity.class);
            intent.setAction("add.size");
            startActivityForResult(intent, 21);
        });
    }

    @Override
    public void goodsSyncSizesResult(SizeResponse response) {
        refreshList();
    }

    @Override
    public void goodsSaveSizesResult(Response response, List<List<String>> sizeGroups, boolean needRemove) {
        // Passes the saved groups to DataManager.onSizeSync, then redraws the rows.
        DataManager.getInstance().onSizeSync(sizeGroups);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 21 is used for both add and edit; an OK reply from either triggers a fresh
        // sync.
        if (resultCode == RESULT_OK && requestCode == 21) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        mPresenter.goodsSyncSizes();
    }

    @Override
    public void pullToRefresh() {
        swipeLayout.setRefreshing(true);
    }

    @Override
    public void endPullToRefresh() {
        swipeLayout.setRefreshing(false);
    }


    //  item 点击, 修改尺码组
    @Override
    public void onIClick(View view, String name, int position) {
        // position is the row index, and SizeEditActivity looks the group up at that same index in
        // DataManager's groups, so the rows must follow DataManager's order. The adapter ignores
        // clicks in sort mode, where the order may differ.
        Intent intent = new Intent(this, SizeEditActivity.class);
        intent.setAction("edit.size");
        intent.putExtra("position", position);
        startActivityForResult(intent, 21);
    }

    //item 位置长按
    @Override
    public void onILongClick(View view, String name, int position) {
        selectPosition = position;
        longClickData.clear();
        longClickData.add(new LongClickData("delete", getString(R.string.Login_Admin_delete)));
        // The dialog holds one "delete" option and the listener does not check type, so any choice
        // deletes the group at selectPosition.
        longClickDialog.showDialog(view, longClickData, new OnLongClickDialogListener() {
            @Override
            public void onClick(@NotNull String type) {
                removeSizeAtPosition();
            }
        });
    }

    private void removeSizeAtPosition() {
        // The row is removed locally before the save request, and the whole remaining list is sent
        // with needRemove true.
        sizeGroups.remove(selectPosition);
        saveSizeGroup(true);
    }

    private void saveSizeGroup(boolean needRemove) {
        mPresenter.goodsSaveSizes(
                new ParamsBuilder()
                        .put("size_group", SimpleGson.getInstance().toJson(sizeGroups))
                        .build(),
                sizeGroups, needRemove);
    }

    public class SizeManagerAdapter extends BaseAdapter {
        private LayoutInflater layoutInflater;
        private List<List<String>> sizeGroups;
        private boolean isSortMode;

        /**
         * Taken by casting the constructor's context, so that context must implement
         * IOnItemClickListener; this activity does.
         */
        private IOnItemClickListener listener;

        public SizeManagerAdapter(Context context, List<List<String>> sizeGroups) {
            layoutInflater = LayoutInflater.from(context);
            listener = (IOnItemClickListener) context;
            this.sizeGroups = sizeGroups;
        }


        @Override
        public int getCount() {
            return sizeGroups.size();
        }

        @Override
        public List<String> getItem(int position) {
            return sizeGroups.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public boolean isSortMode() {
            return isSortMode;
        }

        /**
         * Flips the flag without notifyDataSetChanged, unlike setSortMode, so rows change only on
         * their next redraw.
         */
        public void switchModel() {
            isSortMode = !isSortMode;
        }

        public void setSortMode(boolean sortMode) {
            this.isSortMode = sortMode;
            notifyDataSetChanged();
        }

        private void insert(List<String> sizeGroup, int position) {
            sizeGroups.add(position, sizeGroup);
            notifyDataSetChanged();
        }

        private void remove(int position) {
            sizeGroups.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.item_size_manager, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // In sort mode the drag handle is shown in place of the more icon.
            holder.dragImg.setVisibility(isSortMode ? View.VISIBLE : View.GONE);
            holder.moreImg.setVisibility(isSortMode ? View.GONE : View.VISIBLE);
            List<String> sizeGroup = sizeGroups.get(position);
            String groupText = AndroidUtil.arrayToString(sizeGroup, ",");
            holder.textView.setText(groupText);
            // The listeners capture this binding's position and groupText and are replaced on
            // every getView, so a recycled row reports its current group.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && !isSortMode) { //拖动模式下禁用
                        listener.onIClick(v, groupText, position);
                    }
                }
            });
            holder.textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (listener != null && !isSortMode) {
                        listener.onILongClick(v, groupText, position);
                    }
                    // Returns true even in sort mode, so a long press on the text is always
                    // consumed.
                    return true;
                }
            });
            return convertView;
        }
    }


    /**
     * Row views bound by ButterKnife from item_size_manager and stored in the row's tag for reuse.
     */
    public static class ViewHolder {
        @BindView(R.id.drag_handle)
        ImageView dragImg;
        @BindView(R.id.text)
        TextView textView;
        @BindView(R.id.more)
        IconTextView moreImg;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}

/*
 * One paged list of captured goods, filtered by a type from its arguments: EYE_ALL, EYE_NO_SHELF
 * or EYE_SHELF. Pull-to-refresh and auto load-more both ask the presenter for pages of 20.
 * RefreshUtils merges the results into sourceDataList, which the adapter shares. A delete from the
 * adapter removes the row at once. A shelf action opens the category screen and records the good
 * in goodId, so the later shelfSuccess or offShelfSuccess callback knows which row to drop or
 * update for this tab. The unfiltered list also posts whether it has any items to the parent
 * fragment.
 */
package net.zennelia.admin.module.catchingeye;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseFragment;
import net.zennelia.admin.module.catchingeye.adapter.EyeGoodsAdapter;
import net.zennelia.admin.module.catchingeye.presenter.EyeGoodsPresenter;
import net.zennelia.admin.module.more.view.EyeGoodsView;
import net.zennelia.admin.module.setting.CategoryAdd1688Activity;
import net.zennelia.admin.module.setting.adapter.CategoryAddConfig;
import net.zennelia.admin.util.ToastUtils;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.widget.DividerItemDecoration;
import net.zennelia.admin.widget.refreshLayout.LoadingMoreView;
import net.zennelia.admin.widget.refreshLayout.OnRefreshListenerAdapter;
import net.zennelia.admin.widget.refreshLayout.RefreshConfig;
import net.zennelia.admin.widget.refreshLayout.RefreshContainer;
import net.zennelia.admin.widget.refreshLayout.RefreshLayout;
import net.zennelia.admin.widget.refreshLayout.RefreshUtils;
import net.zennelia.lib.core.bean.BatchAttr;
import net.zennelia.lib.core.bean.Category;
import net.zennelia.lib.core.bean.EyeGood;

public class EyeGoodsFragment extends MvpBaseFragment<EyeGoodsPresenter> implements EyeGoodsView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_container)
    RefreshContainer refreshLayout;
    /**
     * The same list instance is handed to the adapter, so changing it and then calling a notify
     * method updates the view directly.
     */
    private List<EyeGood> sourceDataList = new ArrayList<>();
    private EyeGoodsAdapter adapter;
    private RefreshConfig refreshConfig;
    private int type;
    /**
     * Id of the last good passed to the shelf listener. Shelf and off-shelf results act on this
     * id.
     */
    private long goodId;
    public static final String TYPE = "type";

    /**
     * -1 means no filter. EYE_NO_SHELF and EYE_SHELF are also the values written to shelves_1688
     * by updateById.
     */
    public static final int EYE_ALL = -1;
    public static final int EYE_NO_SHELF = 0;
    public static final int EYE_SHELF = 1;

    private void deleteById(long id) {
        int index = getPositionById(id);
        // getPositionById returns -1 for an unknown id, which makes the delete a no-op.
        if (index != -1) {
            sourceDataList.remove(index);
            adapter.notifyItemRemoved(index);
        }
    }

    /**
     * Linear scan that returns the first row with a matching id, or -1 for an empty list or no
     * match.
     */
    private int getPositionById(long id) {
        if (sourceDataList != null && sourceDataList.size() > 0) {
            for (int i = 0; i < sourceDataList.size(); i++) {
                EyeGood eyeGood = sourceDataList.get(i);
                if (eyeGood.getId() == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void initRecyclerView() {
        adapter = new EyeGoodsAdapter(getContext(), sourceDataList);
        recyclerView.addItemDecoration(new DividerItemDecoration(DividerItemDecoration.VERTICAL_LIST, 1, ContextCompat.getColor(mContext, R.color.line)));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new EyeGoodsAdapter.OnItemListener() {
            @Override
            public void delete(long id) {
                // The row is removed locally right after the presenter call, without waiting for
                // its result.
                mPresenter.delete(id);
                deleteById(id);
            }

            @Override
            public void shelf(boolean isShelf, long id) {
                // Recorded before the lookup so the shelf result callbacks can find this good.
                // isShelf is not read, so the category screen opens in either case.
                goodId = id;
                int index = getPositionById(id);
                if (index != -1) {
                    EyeGood eyeGood = sourceDataList.get(index);
                    shelfGoods(eyeGood);
                }
            }
        });
    }

    private void shelfGoods(EyeGood eyeGood) {
        Intent intent = new Intent(getContext(), CategoryAdd1688Activity.class);
        CategoryAddConfig config = new CategoryAddConfig();
        config.setSelectMode(1);

        // The single Category is built with -1L and the good's category name.
        Category category = new Category(-1L, eyeGood.getCat_name());
        BatchAttr mCatInfo = eyeGood.getM_cat_info();
        if (mCatInfo != null) {
            // The category id is the "1688" entry in desc. Without m_cat_info,
            // setCategoryId is never called.
            category.setCategoryId(mCatInfo.getDesc().get("1688"));
        }

        // The good's id goes into the config both as the product id and as the goods id.
        config.setProductId(String.valueOf(eyeGood.getId()));
        List<Category> categories = new ArrayList<>();
        categories.add(category);
        config.setList(categories);
        config.setGoodsFrom(eyeGood.getGoods_from());
        config.setGoodsId(String.valueOf(eyeGood.getId()));
        intent.putExtra("category_1688_data", config);
        getContext().startActivity(intent);
        // The slide-in transition is applied only when the context is an Activity.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_bottom, R.anim.anim_stay);
        }
    }

    private void initRefresh() {
        // onLoadMore sends the stored page index, while onRefresh resets that index and always
        // asks for page 1.
        refreshConfig = RefreshConfig.newBuilder()
                .pagerSize(20)
                .pagerIndex(1)
                .build();
        refreshLayout.setHeaderView(new ProgressLayout(mContext));
        refreshLayout.setBottomView(new LoadingMoreView(mContext));
        refreshLayout.setTargetView(recyclerView);
        // Load-more fires on its own when the list reaches the bottom, which triggers onLoadMore
        // with the current index.
        refreshLayout.setAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListenerAdapter() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPresenter.loadGoods(type,
                        refreshConfig.getPagerIndex(),
                        refreshConfig.getPagerSize());
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets the stored index so that later load-more calls continue from the first
                // page.
                refreshConfig.resetPagerIndex();
                mPresenter.loadGoods(type,
                        1,
                        refreshConfig.getPagerSize());
            }
        });
    }

    public static EyeGoodsFragment newInstance(int type) {
        Bundle args = new Bundle();
        // The type travels in the arguments so it is available when the fragment is recreated. It
        // is read back in onViewCreated.
        args.putInt(TYPE, type);
        EyeGoodsFragment fragment = new EyeGoodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_eye_goods;
    }

    @Override
    public void loadGoodSuccess(List<EyeGood> data, boolean isRefresh) {
        if (isRefresh) {
            // isRefresh selects the RefreshUtils call for a fresh first page versus a following
            // page, and both calls write into sourceDataList.
            RefreshUtils.refreshRecyclerView(refreshConfig, refreshLayout, sourceDataList, data, adapter);
            // Only the unfiltered list reports. For example, a null or empty first page posts
            // false, and the parent then shows its empty view.
            if (type == EYE_ALL) {
                // 123: tells EyeGoodsBaseFragment whether there are any goods
                RxBus.getDefault().post(new BaseEvent<>(Event.EVENT_EYE_FIRST_QUEST, data != null && data.size() > 0));
            }
        } else {
            RefreshUtils.loadMoreRecyclerView(refreshConfig, refreshLayout, sourceDataList, data, adapter);
        }
    }

    @Override
    public void loadGoodFailed() {
        // The failure callback does not say which request failed, so both indicators are stopped.
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void offShelfFailed() {
        new AlertDialog.Builder(mContext)
                .setMessage(R.string.downing_fail)
                .setNegativeButton(R.string.Public_okay, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                }).show();
    }

    @Override
    public void offShelfSuccess() {
        // On the shelf tab the row is dropped. On the all tab it is marked EYE_NO_SHELF. The
        // no-shelf tab changes nothing here.
        if (type == EYE_SHELF) {
            deleteById(goodId);
        }

        if (type == EYE_ALL) {
            updateById(EYE_NO_SHELF, goodId);
        }
    }

    private void updateById(int shelf, long id) {
        // An unknown id leaves the list untouched.
        int index = getPositionById(id);
        if (index != -1) {
            EyeGood eyeGood = sourceDataList.get(index);
            eyeGood.setShelves_1688(shelf);
            adapter.notifyItemChanged(index);
        }
    }

    @Override
    public void shelfFailed(String msg) {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.incomplete_information)
                .setMessage(TextUtils.isEmpty(msg) ? getString(R.string.please_add_product_information) : msg)
                .setPositiveButton(getString(R.string.Public_okay), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        ToastUtils.showShort(mContext, getString(R.string.edit_information));
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void shelfSuccess() {
        // Mirror of offShelfSuccess: the no-shelf tab drops the row and the all tab marks it
        // EYE_SHELF. The success dialog below shows on every tab.
        if (type == EYE_NO_SHELF) {
            deleteById(goodId);
        }

        if (type == EYE_ALL) {
            updateById(EYE_SHELF, goodId);
        }

        new AlertDialog.Builder(mContext)
                .setTitle(R.string.upload_success)
                .setMessage(R.string.product_upload_1688)
                .setPositiveButton(R.string.Public_okay, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // A missing key falls back to -1 (EYE_ALL). With no arguments at all, type keeps its
            // default 0, which equals EYE_NO_SHELF.
            type = getArguments().getInt(TYPE, -1);
        }
        // The adapter and refreshConfig must exist before startRefresh runs onRefresh, which reads
        // the page size.
        initRecyclerView();
        initRefresh();
        refreshLayout.startRefresh();
    }

    public void refresh(int type) {
        // For example, refresh(EYE_SHELF) reloads only the list whose type is EYE_SHELF, while
        // refresh(EYE_ALL) or any other value reloads every list it reaches.
        if (type == EYE_NO_SHELF || type == EYE_SHELF) {
            if (this.type == type) {
                refreshLayout.startRefresh();
            }
        } else {
            refreshLayout.startRefresh();
        }
    }
}

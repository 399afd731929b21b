/*
 * Shows EyeHistory entries in a vertical RecyclerView with one-pixel dividers. The adapter starts
 * with no data, and loadHistorySuccess replaces its contents. The adapter is created in
 * onViewCreated, so it is null before then, and loadHistorySuccess relies on arriving after that
 * point.
 */
package net.zennelia.admin.module.catchingeye;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.List;

import net.zennelia.admin.App;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseFragment;
import net.zennelia.admin.module.catchingeye.adapter.EyeHistoryAdapter;
import net.zennelia.admin.module.catchingeye.presenter.EyeHistoryPresenter;
import net.zennelia.admin.module.catchingeye.view.EyeHistoryView;
import net.zennelia.admin.util.ToastUtils;
import net.zennelia.admin.widget.DividerItemDecoration;
import net.zennelia.lib.core.bean.EyeHistory;

public class EyeHistoryFragment extends MvpBaseFragment<EyeHistoryPresenter> implements EyeHistoryView {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private EyeHistoryAdapter adapter;

    private void initRecyclerView() {
        // Starts with a null list. Entries only arrive through loadHistorySuccess.
        adapter = new EyeHistoryAdapter(getContext(), null);
        recyclerView.addItemDecoration(new DividerItemDecoration(DividerItemDecoration.VERTICAL_LIST, 1, ContextCompat.getColor(mContext, R.color.line)));
        recyclerView.setAdapter(adapter);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_eye_history;
    }

    @Override
    public void loadHistorySuccess(List<EyeHistory> data) {
        // Replaces the data instead of appending to it, so the whole list is redrawn.
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // The toast appears only when hasLazyLoad() is true on becoming visible. The message is
        // resolved to a string before being shown.
        if (hasLazyLoad()) {
            ToastUtils.showShort(App.getContext(), getString(R.string.Option_1688cantUse));
        }
    }
}

/*
 * onCreate sets up the toolbar and the optional second title, binds FlowSummaryAdapter to a list
 * this activity owns, then decodes the params extra and asks the presenter to load. onSummary
 * later replaces that list's contents and notifies the adapter. The empty view shows whenever the
 * list has no rows, including before the first answer arrives.
 */
package net.zennelia.admin.module.analysis;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.module.analysis.adapter.FlowSummaryAdapter;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.FlowSummary;

/**
 * The summary of the bill list (FlowFragment): the bills' totals by payment way, each with its
 * sub-items. Extras: "params" (the list's filter as JSON), "title" and, for a custom date range,
 * "title_2" (the date title, shown under the toolbar).
 */
public class FlowSummaryActivity extends MvpBaseActivity<FlowSummaryPresenter>
        implements FlowSummaryPresenter.FlowSummaryView {

    /** Taps on a section; the bill summary has none to handle. */
    public interface OnSectionClickListener {
    }

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.tv_title_2)
    TextView tvTitle2;
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.empty)
    TextView empty;

    /**
     * Passed to the adapter once; onSummary only clears and refills it, so the list object itself
     * never changes.
     */
    private final List<FlowSummary.ListDTO> sections = new ArrayList<>();
    private FlowSummaryAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_flow_summary;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDKToolbar.setTitle(getIntent().getStringExtra("title"));
        mDKToolbar.setLeftIconListener(v -> finish());
        String title2 = getIntent().getStringExtra("title_2");
        // A null or empty title_2 hides the row with GONE, so no blank space remains under the
        // toolbar.
        if (TextUtils.isEmpty(title2)) {
            tvTitle2.setVisibility(View.GONE);
        } else {
            tvTitle2.setVisibility(View.VISIBLE);
            tvTitle2.setText(title2);
        }
        // The null argument means no section click listener is given.
        adapter = new FlowSummaryAdapter(this, sections, null);
        list.setAdapter(adapter);
        list.setEmptyView(empty);

        // If decoding the params extra yields null, an empty map is sent instead, so load always
        // gets a map.
        Map<String, String> params = SimpleGson.getInstance().fromJson(getIntent().getStringExtra("params"),
                new TypeToken<Map<String, String>>() {
                }.getType());
        mPresenter.load(params == null ? new HashMap<>() : params);
    }

    @Override
    public void onSummary(FlowSummary summary) {
        // The list is cleared first, so a null summary or null list leaves the screen empty
        // instead of showing old sections.
        sections.clear();
        if (summary != null && summary.getList() != null) {
            sections.addAll(summary.getList());
        }
        adapter.notifyDataSetChanged();
    }
}

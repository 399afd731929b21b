/*
 * Edits a list of tags stored in the settings of plugin 182 as a JSON object keyed "1", "2" and so
 * on. initRecycleView reads those entries into tempTag and shows them through FlowTagAdapter under
 * a tip header. The toolbar's right icon rebuilds the JSON from tempTag in getTagDetail and sends
 * it to the presenter. The presenter's updated callback writes it to the plugin, saves it and
 * closes the screen. tempTag must exist before initViews runs, and onCreate creates it first.
 */
package net.zennelia.admin.module.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonObject;
import com.solriro.common.gmbase.bean.Plugin;

import java.util.ArrayList;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.setting.adapter.FlowTagAdapter;
import net.zennelia.admin.module.setting.presenter.FlowTagSettingPresenter;
import net.zennelia.admin.util.SystemUtils;
import net.zennelia.admin.widget.DividerItemDecoration;
import net.zennelia.admin.widget.HeaderViewRecyclerAdapter;
import net.zennelia.admin.widget.toolbar.DKToolbar;

public class FlowTagSettingActivity extends MvpBaseActivity<FlowTagSettingPresenter> implements FlowTagSettingPresenter.FlowTagSettingView {
    @BindView(R.id.recyclerView)
    RecyclerView                  recyclerView;
    @BindView(R.id.dk_toolbar)
    DKToolbar                     mDKToolbar;
    private HeaderViewRecyclerAdapter wrapAdapter;
    /**
     * The same list is passed to FlowTagAdapter and later read back by getTagDetail.
     */
    private ArrayList<String>         tempTag;

    /**
     * The tip header is built in code, with dp16 padding at the sides and half that at top and
     * bottom.
     */
    private View genNoticeTextView() {
        TextView textView = new TextView(this);
        textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        textView.setText(R.string.Turnover_tagSetTips);
        int padding = (int) getResources().getDimension(R.dimen.dp16);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setTextSize(16);
        textView.setTextColor(Color.rgb(155, 155, 155));
        return textView;
    }

    private void initRecycleView() {
        Plugin plugin = DataManager.getInstance().getPlugin(182);
        if (plugin != null) {
            JsonObject json = plugin.getSetting().getAsJsonObject();
            if (json != null) {
                // Keys "1" up to json.size() are looked up, and absent keys are skipped. Example:
                // {"1":"a","3":"c"} has size 2, so "1" and "2" are looked up and only "a" is read.
                for (int i = 0; i < json.size(); i++) {
                    if (json.get(String.valueOf(i + 1)) != null) {
                        tempTag.add(json.get(String.valueOf(i + 1)).getAsString());
                    }
                }
            }
        }
        FlowTagAdapter flowTagAdapter  = new FlowTagAdapter(mContext, tempTag);
        // Wrapping the adapter lets the tip sit as a header row above the tags.
        wrapAdapter = new HeaderViewRecyclerAdapter(flowTagAdapter);
        wrapAdapter.addHeaderView(genNoticeTextView());
        recyclerView.setAdapter(wrapAdapter);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(DividerItemDecoration.VERTICAL_LIST, 1, ContextCompat.getColor(mContext, R.color.date_colorCellLine));
        recyclerView.addItemDecoration(decoration);
    }

    private void initViews() {
        mDKToolbar.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FlowTagSettingActivity.this.finish();
            }
        });

        mDKToolbar.setRightIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemUtils.hideKeyBoard(recyclerView);
                mPresenter.updateFlowTag(getTagDetail());
            }
        });
        initRecycleView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_flow_tag_setting;
    }

    /**
     * List index i becomes key i+1, the same numbering initRecycleView reads. An empty or null
     * list gives an empty object.
     */
    public JsonObject getTagDetail() {
        JsonObject tagDetail = new JsonObject();
        if (tempTag != null && tempTag.size() > 0) {
            for (int i = 0; i < tempTag.size(); i++) {
                tagDetail.addProperty(String.valueOf(i + 1), tempTag.get(i));
            }
        }
        return tagDetail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 15 is only the initial capacity; the list can grow past it.
        tempTag = new ArrayList<>(15);
        initViews();
    }

    @Override
    public void updated(JsonObject setting) {
        // If the plugin is not found, the new setting is not stored, but the screen still closes.
        Plugin plugin = DataManager.getInstance().getPlugin(182);
        if (plugin != null) {
            plugin.setSetting(setting);
            DataManager.getInstance().savePluginChange(plugin);
        }
        finish();
    }
}

/*
 * Shows the software plans on offer and passes the chosen plan to the online payment screen.
 * onCreate turns the optional "json" extra into a request object and asks the presenter for plans.
 * The presenter answers through accountSoftwarePackageResult, which rebuilds items and groups, has
 * SoftwarePackageInfoHelper order them, appends a remark row and installs the adapter. Clicking a
 * row attaches the request to that row's JSON and opens OnlinePayActivity with this intent's
 * action. When a result for request 51 comes back OK, this screen also finishes with OK.
 */
package net.zennelia.admin.module.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solriro.zennelia.common.utils.JsonUtils;

import java.util.LinkedList;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.module.account.adapter.PlanChooseAdapter;
import net.zennelia.admin.module.account.bean.BdColor;
import net.zennelia.admin.module.account.bean.Group;
import net.zennelia.admin.module.account.bean.InfoItem;
import net.zennelia.admin.module.account.bean.SoftwarePackageInfoHelper;
import net.zennelia.admin.module.account.presenter.PlanChoosePresenter;
import net.zennelia.admin.module.pay.OnlinePayActivity;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.lib.core.bean.InfoResponse;

/**
 * 套餐选择
 */
public class PlanChooseActivity extends MvpBaseActivity<PlanChoosePresenter> implements PlanChoosePresenter.PlanChooseView {
    @BindView(R.id.list)
    RecyclerView list;
    /**
     * Request parameters; they go to the presenter for the plan query and are attached to
     * whichever plan is chosen.
     */
    private JsonObject data;

    /**
     * Both lists are cleared and refilled on every presenter response, so repeated responses do
     * not pile up.
     */
    public LinkedList<InfoItem> items = new LinkedList<>();
    public LinkedList<Group> groups = new LinkedList<>();

    private void initViews() {
        mPresenter.accountSoftwarePackage(data);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_plan_choose;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 51 is passed on; any other result leaves this screen open.
        if (requestCode == 51 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String changeType = intent.getStringExtra("json");
        // An absent or empty extra gives an empty object, so the presenter and the click handler
        // never receive a null request.
        if (!TextUtils.isEmpty(changeType)) {
            data = SimpleGson.getInstance().fromJson(changeType, JsonObject.class);
        } else {
            data = new JsonObject();
        }
        initViews();

    }

    @Override
    public void accountSoftwarePackageResult(InfoResponse info) {
        items.clear();
        // "list" is read without a check, whereas "group" below is optional and leaves groups
        // empty when absent.
        JsonArray listArray = info.getInfo().get("list").getAsJsonArray();
        for (JsonElement element : listArray) {
            JsonObject object = element.getAsJsonObject();
            // The raw object is kept on the bean as well, so the full plan JSON is still there
            // when a row is clicked.
            InfoItem bean = JsonUtils.fromJson(object, InfoItem.class);
            bean.setJson(object);
            items.add(bean);
        }

        groups.clear();
        if (info.getInfo().has("group")) {
            JsonArray group = info.getInfo().get("group").getAsJsonArray();
            for (JsonElement element : group) {
                JsonObject object = element.getAsJsonObject();
                Group bean = JsonUtils.fromJson(object, Group.class);
                groups.add(bean);
            }
        }

        // Ordering and grouping are done by the helper, which also gets the localized "expand"
        // label.
        LinkedList<InfoItem> dataSort = SoftwarePackageInfoHelper.assembleInfoByListSort(items, groups, getString(R.string.expand));
        JsonObject content = info.getInfo();
        // Adds one trailing row of type "REMARK_TYPE" that carries the response's "remark" text;
        // all its other fields are empty.
        dataSort.add(new InfoItem(new BdColor(0, 0, 0),
                "", "", "", "", "", "",
                "", "", "", "", new JsonObject(),
                content.get("remark").getAsString(), "REMARK_TYPE", true));
        PlanChooseAdapter adapter = new PlanChooseAdapter(this, dataSort, onPlanClickListener);
        list.setAdapter(adapter);
    }

    private View.OnClickListener onPlanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The row's plan JSON stored under R.id.row. Adding "request" changes that object in
            // place, so a later click on the same row overwrites the same key.
            JsonObject tag = (JsonObject) v.getTag(R.id.row);
            JsonObject request = getData2();
            tag.add("request",request);
            String action = getIntent().getAction();
            // The incoming action is forwarded so the payment screen knows which flow started it.
            OnlinePayActivity.openFromPlan(PlanChooseActivity.this, tag.toString(),action);
        }
    };

    /**
     * Returns the request object itself, not a copy.
     */
    private JsonObject getData2() {
        return data;

    }
}

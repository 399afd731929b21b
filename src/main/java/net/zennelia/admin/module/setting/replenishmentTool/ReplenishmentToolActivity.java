/*
 * Entry screen for the replenishment plugin: on creation and on every new intent it asks the
 * presenter for the plugin's paid status, and pluginGetPluginExpireResult fills the fragment
 * container with a remaining-time fragment, a promotion fragment, or only shows a toast.
 * currentFragment tracks the fragment last placed, so onNewIntent can remove it and onBackPressed
 * can forward the back event to it. The toolbar's right icon opens the share screen and is made
 * visible only in the paid branch, while its left icon goes back.
 */
package net.zennelia.admin.module.setting.replenishmentTool;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.google.gson.JsonObject;

import java.util.Date;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.module.setting.presenter.ReplenishmentToolPresenter;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.PluginExpireResponse;

/**
 * 补货宝入口activity
 *
 */
public class ReplenishmentToolActivity extends MvpBaseActivity<ReplenishmentToolPresenter> implements ReplenishmentToolPresenter.ReplenishmentToolView {

    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;

    private static final int SHOW_STOCK = 1;
    private static final int AUTO_PRINT = 2;
    private static final int ZERO_TO_ORDER = 3;

    @Override
    public int getLayoutId() {
        return R.layout.activity_replenishment_tool;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        loadPluginExpire();
    }

    private void initToolbar() {
        // ToolBar设置
        mDKToolbar.setRightIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareClick();
            }
        });
        mDKToolbar.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick();
            }
        });
    }

    /**
     * Null until the first status result arrives; set in both fragment branches of
     * pluginGetPluginExpireResult.
     */
    Fragment currentFragment;

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The share button stays hidden until the fresh status request decides whether the plugin
        // is paid.
        mDKToolbar.setRightIconVisible(false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // 移除掉当前的Fragment
        if (currentFragment != null) {
            fragmentTransaction.remove(currentFragment);
        }
        // Committed even when no fragment was present, so the old content is gone before the new
        // status reply replaces it.
        fragmentTransaction.commit();
        loadPluginExpire();
    }

    /**
     * 检查当前插件是否为付费状态
     */
    private void loadPluginExpire() {

        // The reply comes back asynchronously through pluginGetPluginExpireResult.
        mPresenter.pluginGetPluginExpire();

    }

    /**
     * pluginGetPluginExpire结果
     */
    @Override
    public void pluginGetPluginExpireResult(PluginExpireResponse result) {
        // Three outcomes: success shows the remaining time, error 1004 shows the promotion page,
        // and any other error only shows its message.
        if (result.isSuccess()) {
            // 显示分享按钮
            mDKToolbar.setRightIconVisible(true);
            // ctime and expire are multiplied by 1000 below because Date expects milliseconds.
            JsonObject dataJsonObject = result.data;
            // 购买时间
            long ctime = dataJsonObject.get("ctime").getAsLong() * 1000;
            // 失效时间
            long expire = dataJsonObject.get("expire").getAsLong() * 1000;
            // 当前时间，不超过失效时间
            long update_at = new Date().getTime();
            // Clamping makes an expired plan report its full length as used; example: bought on
            // day 0, expiring on day 30, checked on day 40, so days counts up to day 30 and
            // remainingDays becomes that same span minus days, which is 0 rather than negative.
            if (update_at > expire) {
                update_at = expire;
            }
            // 已经购买天数
            int days = ZenneliaUtil.differentDays(new Date(ctime), new Date(update_at));
            // 剩余天数
            int remainingDays = ZenneliaUtil.differentDays(new Date(ctime), new Date(expire)) - days;
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            ReplenishmentToolRemainingTimeFragment replenishmentToolRemainingTimeFragment = ReplenishmentToolRemainingTimeFragment.newInstance(days, remainingDays);
            // 替换当前的Fragment
            fragmentTransaction.replace(R.id.fragment_container, replenishmentToolRemainingTimeFragment);
            // Kept so a later new intent can remove it and the back key can reach its
            // onBackPressed.
            currentFragment = replenishmentToolRemainingTimeFragment;
            fragmentTransaction.commit();
            // 修改标题
            mDKToolbar.setTitle(getString(R.string.Side_replenishmentBaby));
        } else if (result.err == 1004) {
            // 隐藏分享按钮
            mDKToolbar.setRightIconVisible(false);
            // 跳到宣传页面
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // The promotion branch reads show, title, msg and url from the change object; show
            // equal to 1 becomes the fragment's boolean flag.
            JsonObject change = result.change;
            int show = change.get("show").getAsInt();
            String title = change.get("title").getAsString();
            String msg = change.get("msg").getAsString();
            String url = change.get("url").getAsString();
            ReplenishmentToolRecommendFragment replenishmentToolRecommendFragment = ReplenishmentToolRecommendFragment.newInstance(show == 1, result.img, title, msg, url);
            // 替换当前的Fragment
            fragmentTransaction.replace(R.id.fragment_container, replenishmentToolRecommendFragment);
            currentFragment = replenishmentToolRecommendFragment;
            fragmentTransaction.commit();
            // 设置标题
            mDKToolbar.setTitle(getString(AppTypeUtils.isForeign() ? R.string.Client_mc_replenishmentBabyVIP : R.string.Client_replenishmentBabyVIP));
        } else {
            // 隐藏分享按钮
            mDKToolbar.setRightIconVisible(false);
            // 提示错误信息
            toast(result.getMessage());
        }

    }

    /**
     * 点击返回
     */
    public void onBackClick() {
        onBackPressed();
    }

    /**
     * 点击分享
     */
    public void onShareClick() {
        startActivity(new Intent(this, ShareReplenishmentToolBarcodeActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Only the remaining-time fragment receives the back event; the promotion fragment does
        // not.
        if (currentFragment != null && currentFragment instanceof ReplenishmentToolRemainingTimeFragment) {
            // 执行当前fragment的退出事件
            ReplenishmentToolRemainingTimeFragment replenishmentToolRemainingTimeFragment = (ReplenishmentToolRemainingTimeFragment) currentFragment;
            replenishmentToolRemainingTimeFragment.onBackPressed();
        }
        // The activity finishes whichever fragment is showing.
        this.finish();
        super.onBackPressed();
    }
}

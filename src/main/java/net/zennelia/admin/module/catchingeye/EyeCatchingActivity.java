/*
 * Hosts three pages in a ViewPager tied to a TabLayout: stock goods, history and bill. The
 * toolbar's right icon starts the capture flow, and the left icon closes the screen. startEye
 * checks the camera and storage permissions and a device camera check. If they pass, it opens one
 * of two template screens, chosen by DataManager's eye-show flag. Otherwise it asks for
 * permissions through PermissionHandler, whose grant callback leads to the same screen choice. A
 * new intent reloads the stock page's goods lists. The presenter's auth, status and purchase-URL
 * callbacks have empty bodies.
 */
package net.zennelia.admin.module.catchingeye;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.zennelia.camera.util.PermissionHandler;
import com.zennelia.camera.util.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.base.pagerAdapter.BaseFragmentPagerAdapter;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.catchingeye.presenter.EyeCatchingPresenter;
import net.zennelia.admin.module.catchingeye.view.EyeCatchView;
import net.zennelia.admin.module.catchingeye.web.ChooseTemplateActivity;
import net.zennelia.admin.module.catchingeye.web.TemplateIntroductionActivity;
import net.zennelia.admin.widget.toolbar.DKToolbar;

public class EyeCatchingActivity extends MvpBaseActivity<EyeCatchingPresenter> implements EyeCatchView {

    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tab)
    TabLayout tab;

    private BaseFragmentPagerAdapter adapter;
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.dk_toolbar)
    DKToolbar toolbar;
    /**
     * Created at the end of onCreate. onRequestPermissionsResult forwards to it, so it must exist
     * before any permission result arrives.
     */
    private PermissionHandler permissionHandler;
    /**
     * Filled by getFragments. refreshGoods relies on index 0 holding the EyeGoodsBaseFragment.
     */
    private ArrayList<Fragment> fragments;

    /**
     * Both the Android permissions and Utils.canMeizuUseCamera must pass. A false from either
     * sends startEye down the permission-request path.
     */
    private boolean checkPermission() {
        return PermissionHandler.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && Utils.canMeizuUseCamera();
    }

    /**
     * Builds the pages and also stores them in the fragments field. The order must match
     * getTitles: stock, history, bill.
     */
    private List<? extends Fragment> getFragments() {
        fragments = new ArrayList<>(3);
        fragments.add(new EyeGoodsBaseFragment());
        fragments.add(new EyeHistoryFragment());
        fragments.add(new EyeBillFragment());
        return fragments;
    }

    /**
     * The pager adapter pairs titles with fragments by position, so the count and order here must
     * match getFragments.
     */
    private List<CharSequence> getTitles() {
        ArrayList<CharSequence> list = new ArrayList<>(3);
        list.add(getString(R.string.Stock));
        list.add(getString(R.string.history));
        list.add(getString(R.string.Public_bill));
        return list;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_eye_catching;
    }

    @Override
    public void authUrlFailed(String msg) {

    }

    @Override
    public void authUrlSuccess(String url) {

    }

    private void initAdapter() {
        adapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), getFragments(), getTitles());
        viewpager.setAdapter(adapter);
        tab.setupWithViewPager(viewpager);
    }

    private void initClick() {
        toolbar.setRightIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startEye();
            }
        });
        toolbar.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void refreshGoods() {
        if (fragments != null && fragments.size() > 0) {
            // This cast holds only while getFragments puts EyeGoodsBaseFragment first.
            EyeGoodsBaseFragment fragment = (EyeGoodsBaseFragment) fragments.get(0);
            // Passing EYE_ALL makes every child goods list reload. EyeGoodsFragment.refresh
            // reloads unconditionally for any type other than shelf or no-shelf.
            fragment.startReresh(EyeGoodsFragment.EYE_ALL);
        }
    }

    private void requestCameraPermission() {
        // Requests the same two permissions that checkPermission tests. The separate device camera
        // check is not part of this request.
        permissionHandler.requestPermissions(
                getString(R.string.please_open_permission),
                new PermissionHandler.PermissionListener() {
                    @Override
                    public void doAfterDenied(String... permission) {
                        Context context = EyeCatchingActivity.this;
                        Toast.makeText(context, context.getString(R.string.please_open_permission), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void doAfterGrand(String... permission) {
                        // On grant, goes through the static helper to toNextActivity, which is the
                        // same destination startEye reaches when permissions are already held.
                        startNextActivity(EyeCatchingActivity.this);
                    }
                },
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Static entry that lets the anonymous listener reach the private toNextActivity on the given
     * activity.
     */
    public static void startNextActivity(EyeCatchingActivity activity) {
        activity.toNextActivity();
    }

    private void toNextActivity() {
        // true opens ChooseTemplateActivity and false opens TemplateIntroductionActivity.
        boolean eyeShow = DataManager.getInstance().getEyeShow();

        if (eyeShow) {
            startActivity(new Intent(this, ChooseTemplateActivity.class));
        } else {
            startActivity(new Intent(this, TemplateIntroductionActivity.class));
        }
    }

    @Override
    public void check1688StatusFailed(String msg) {

    }

    @Override
    public void check1688StatusSuccess(boolean is1688Shop) {

    }

    @Override
    public void purchaseUrlFailed(String err) {

    }

    @Override
    public void purchaseUrlSuccess(String url) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With three pages, a limit of 2 keeps every page alive while the user switches tabs.
        viewpager.setOffscreenPageLimit(2);
        initClick();
        initAdapter();
        // Calls the presenter once for each of the three named levels, all with the same true
        // flag.
        mPresenter.checkPermission(true, "basic");
        mPresenter.checkPermission(true, "standard");
        mPresenter.checkPermission(true, "3D");
        // Created last, so a permission request must not start before onCreate finishes.
        permissionHandler = new PermissionHandler(this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When the activity receives a new intent, the stock page's goods lists are reloaded.
        refreshGoods();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to PermissionHandler, which holds the listener given in
        // requestCameraPermission.
        permissionHandler.handleRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void startEye() {
        if (checkPermission()) {
            toNextActivity();
        } else {
            requestCameraPermission();
        }
    }

}

/*
 * Generic host activity that shows a toolbar and one fragment chosen by a numeric id from the
 * launching intent. onCreate reads the id, title and full-screen flag from the intent's bundle
 * before calling the base onCreate. It then adds the fragment built by getFragment unless the
 * fragment manager has already restored one into the container. The hosted fragment can end the
 * screen through sendResult or hide the toolbar.
 */
package net.zennelia.admin.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import net.zennelia.admin.R;
import net.zennelia.admin.module.goods.BarcodeFragmentBase;
import net.zennelia.admin.module.goods.ProductBarCodeFragmentBase;
import net.zennelia.admin.widget.BaseCameraFragment;
import net.zennelia.admin.widget.toolbar.DKToolbar;

public class CommonActivity extends BaseActivity {
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.container)
    FrameLayout content;
    /**
     * The fragment shown in the container, whether newly built or restored; onBackPressed checks
     * its type.
     */
    Fragment fragment;


    private boolean fullScreen;


    /**
     * Returns null for any id other than 67 or 68, in which case onCreate adds nothing.
     */
    public Fragment getFragment(int fragmentId, Bundle args) {
        Fragment fragment;
        switch (fragmentId) {

            case 67:
                fragment = ProductBarCodeFragmentBase.newInstance(args);
                break;
            case 68:
                fragment = BarcodeFragmentBase.newInstance(args);
                break;
            default:
                fragment = null;
                break;
        }
        return fragment;

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    public void beforeSetContentView() {
        // requestWindowFeature must come before the content view is set, which is why this runs in
        // beforeSetContentView; fullScreen was read from the intent before super.onCreate.
        if (fullScreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.beforeSetContentView();

    }

    @Override
    public void onBackPressed() {
        // A BaseCameraFragment is told about the press, but the activity goes back whatever that
        // call returns.
        if (fragment != null && fragment instanceof BaseCameraFragment) {
            ((BaseCameraFragment) fragment).onActivityBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle args = null;
        Fragment fragment;
        int fragmentId = 0;
        String title = "";
        // With no intent or no EXTRA_BUNDLE, the id stays 0 and the title stays empty, so no
        // fragment is added; a bundle without COMMON_TITLE gives a null title.
        if (intent != null) {
            args = intent.getBundleExtra("EXTRA_BUNDLE");
            if (args != null) {
                fragmentId = args.getInt("COMMON_FRAGMENT_ID", 0);
                title = args.getString("COMMON_TITLE");
                fullScreen = args.getBoolean("COMMON_FULL_SCREEN", false);
            }
        }
        super.onCreate(savedInstanceState);

        mDKToolbar.setTitle(title);
        mDKToolbar.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLeftClick();
            }
        });
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment restored = fragmentManager.findFragmentById(R.id.container);

        // After recreation the fragment manager has already put the previous fragment back into
        // the container, so it is reused and not added a second time.
        fragment = restored != null ? restored : getFragment(fragmentId, args);
        this.fragment = fragment;
        if (fragment != null && restored == null) {
            ft.add(R.id.container, fragment).commit();
        }
    }

    public void onLeftClick() {
        onBackPressed();
    }

    public void sendResult(boolean success, Intent resultIntent) {
        // Sets RESULT_OK or RESULT_CANCELED with the given data, then closes the activity.
        setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED, resultIntent);

        finish();
    }

    public void setContentBehindToolbar() {
        // The cast needs the container to sit in a RelativeLayout; a zero top margin lets the
        // content start at the top of its parent instead of below the toolbar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
        layoutParams.topMargin = 0;
        content.setLayoutParams(layoutParams);
    }

    public void HideToolbar() {
        mDKToolbar.setVisibility(View.GONE);
        setContentBehindToolbar();
    }
}

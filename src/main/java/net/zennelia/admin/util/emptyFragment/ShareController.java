/*
 * Attaches a headless fragment to an activity and routes share requests to it. The constructor
 * looks up a fragment by the tag from ControllerConfig and, if none exists, adds the config's
 * fragment and runs the transaction at once, so the controller holds a live reference. The
 * openYouMengShare overloads act only when that fragment is a ShareFragment and otherwise do
 * nothing, while share() hands the fragment to the config. saveShareBean stores a bean for the
 * no-argument overload.
 */
package net.zennelia.admin.util.emptyFragment;

import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import net.zennelia.lib.core.bean.ShareBean;

public class ShareController {
    /**
     * Static, so each constructor overwrites it for every instance; the lookup helpers use
     * whichever tag was set last.
     */
    private static String TAG = "ShareController";
    private Fragment mShareFragment;
    private ShareBean shareBean;
    private ControllerConfig controllerConfig;
    public String arg2;

    /**
     * The tag is set before getShareFragment runs because that method looks the fragment up by
     * TAG.
     */
    public ShareController(FragmentActivity activity, @NonNull ControllerConfig controllerConfig) {
        this.controllerConfig = controllerConfig;
        TAG = controllerConfig.getTag();
        this.mShareFragment = getShareFragment(activity);
    }

    /**
     * The fragment must be attached, since its getActivity result supplies the fragment manager.
     */
    public ShareController(Fragment fragment, ControllerConfig controllerConfig) {
        this(fragment.getActivity(), controllerConfig);

    }

    private ShareFragment findAvoidOnResultFragment(FragmentActivity activity) {
        return (ShareFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
    }

    /**
     * Reuses a fragment already registered under TAG, so controllers built with the same tag share
     * one fragment.
     */
    private Fragment getShareFragment(FragmentActivity activity) {
        Fragment shareFragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (shareFragment == null) {
            shareFragment = controllerConfig.getFragment();
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // commitAllowingStateLoss lets the add proceed even after the activity state is saved;
            // executePendingTransactions then applies it synchronously, before the constructor
            // returns.
            fragmentManager.beginTransaction().add(shareFragment, TAG).commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return shareFragment;
    }

    /**
     * Uses the bean stored by saveShareBean, null if that was never called, and no dismiss
     * listener.
     */
    public void openYouMengShare() {
        if (mShareFragment instanceof ShareFragment) {
            ((ShareFragment) mShareFragment).openYouMengShare(shareBean, null);
        }
    }

    public void openYouMengShare(ShareBean shareBean, PopupWindow.OnDismissListener l) {
        if (mShareFragment instanceof ShareFragment) {
            ((ShareFragment) mShareFragment).openYouMengShare(shareBean, l);
        }
    }

    public void openYouMengShare(ShareConfig shareConfig) {
        if (mShareFragment instanceof ShareFragment) {
            ((ShareFragment) mShareFragment).openYouMengShare(shareConfig);
        }
    }

    public void saveShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    /**
     * Delegates to the config with the held fragment and the caller's object, without the
     * ShareFragment check the other methods make.
     */
    public void share(Object controller) {
        controllerConfig.share(mShareFragment, controller);
    }
}

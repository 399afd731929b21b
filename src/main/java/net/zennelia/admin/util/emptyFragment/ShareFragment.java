/*
 * Serves as a retained fragment with no view that forwards its lifecycle and share calls to
 * SDKHelper.INSTANCE. Activity results reaching it are passed on with the host activity,
 * destruction triggers shareRelease, and both openYouMengShare overloads forward the request
 * together with getActivity().
 */
package net.zennelia.admin.util.emptyFragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import net.zennelia.admin.SDKHelper;
import net.zennelia.lib.core.bean.ShareBean;

public class ShareFragment extends Fragment {

    public ShareFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the superclass call, together with the current host activity.
        SDKHelper.INSTANCE.shareActivityOnResult(getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so the same instance stays registered under the
        // controller's tag.
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs only on real destruction, since a retained instance survives activity recreation.
        SDKHelper.INSTANCE.shareRelease(getActivity());
    }

    @SuppressLint("WrongConstant")
    public void openYouMengShare(ShareBean shareBean, PopupWindow.OnDismissListener l) {
        // The fourth argument is always null here.
        SDKHelper.INSTANCE.openYouMengShare(getActivity(), shareBean, l, null);
    }

    public void openYouMengShare(ShareConfig shareConfig) {
        SDKHelper.INSTANCE.openYouMengShare(getActivity(), shareConfig);
    }
}

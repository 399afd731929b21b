package net.zennelia.admin.util.emptyFragment;

import androidx.fragment.app.Fragment;

import net.zennelia.lib.core.bean.ShareBean;

/**
 * Web page sharing through the share board of ShareFragment; a share request is a ShareBean or a
 * ShareConfig.
 */
public class WebShareControllConfig implements ControllerConfig {

    @Override
    public String getTag() {
        return "ShareController";
    }

    @Override
    public Fragment getFragment() {
        return new ShareFragment();
    }

    @Override
    public void share(Fragment fragment, Object controller) {
        if (!(fragment instanceof ShareFragment)) {
            return;
        }
        if (controller instanceof ShareBean) {
            ((ShareFragment) fragment).openYouMengShare((ShareBean) controller, null);
        } else if (controller instanceof ShareConfig) {
            ((ShareFragment) fragment).openYouMengShare((ShareConfig) controller);
        }
    }
}

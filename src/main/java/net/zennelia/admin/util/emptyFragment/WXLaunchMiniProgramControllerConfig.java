package net.zennelia.admin.util.emptyFragment;

import androidx.fragment.app.Fragment;

import net.zennelia.admin.wxapi.WXLaunchMiniProgram;

/**
 * WeChat mini program sharing through WXLaunchMiniProgramFragment; a share request is a WXLaunchMiniProgram.Builder.
 */
public class WXLaunchMiniProgramControllerConfig implements ControllerConfig {

    @Override
    public String getTag() {
        return "WXLaunchMiniProgramController";
    }

    @Override
    public Fragment getFragment() {
        return new WXLaunchMiniProgramFragment();
    }

    @Override
    public void share(Fragment fragment, Object controller) {
        if (fragment instanceof WXLaunchMiniProgramFragment && controller instanceof WXLaunchMiniProgram.Builder) {
            ((WXLaunchMiniProgramFragment) fragment).share((WXLaunchMiniProgram.Builder) controller);
        }
    }
}

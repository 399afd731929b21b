package net.zennelia.admin.util.emptyFragment;

import androidx.fragment.app.Fragment;

import net.zennelia.admin.wxapi.WXShareMiniProgram;

/**
 * WeChat mini program sharing through WXMiniProgramFragment; a share request is a WXShareMiniProgram.Builder.
 */
public class WXMiniProgramControllerConfig implements ControllerConfig {

    @Override
    public String getTag() {
        return "WXMiniProgramController";
    }

    @Override
    public Fragment getFragment() {
        return new WXMiniProgramFragment();
    }

    @Override
    public void share(Fragment fragment, Object controller) {
        if (fragment instanceof WXMiniProgramFragment && controller instanceof WXShareMiniProgram.Builder) {
            ((WXMiniProgramFragment) fragment).share((WXShareMiniProgram.Builder) controller);
        }
    }
}

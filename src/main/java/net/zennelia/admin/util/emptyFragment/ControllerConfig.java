package net.zennelia.admin.util.emptyFragment;

import androidx.fragment.app.Fragment;

/**
 * What a ShareController hosts: the tag and kind of its invisible fragment, and how a share
 * request is handed to that fragment.
 */
public interface ControllerConfig {

    String getTag();

    Fragment getFragment();

    void share(Fragment fragment, Object controller);
}

package net.zennelia.admin.module.analysis;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseFragment;

/**
 * The single chart page shown while a report has no rows.
 */
public class EmptyFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_analysis_empty;
    }
}

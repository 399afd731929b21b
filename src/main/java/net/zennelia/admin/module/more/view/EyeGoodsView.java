/*
 * Callbacks for a paged goods screen; loading, shelving and taking off the shelf each report
 * success or failure, and only a shelving failure carries a message.
 */
package net.zennelia.admin.module.more.view;

import net.zennelia.admin.base.IView;
import net.zennelia.lib.core.bean.EyeGood;

import java.util.List;

/**
 * The 1688 goods list: a page of goods and the results of shelving and taking off the shelf.
 */
public interface EyeGoodsView extends IView {
    void loadGoodSuccess(List<EyeGood> data, boolean isRefresh);

    void loadGoodFailed();

    void shelfSuccess();

    void shelfFailed(String msg);

    void offShelfSuccess();

    void offShelfFailed();
}

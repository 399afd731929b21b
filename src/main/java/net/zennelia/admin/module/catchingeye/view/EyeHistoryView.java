/*
 * The single callback through which EyeHistoryPresenter delivers one loaded page of records.
 */
package net.zennelia.admin.module.catchingeye.view;

import net.zennelia.admin.base.IView;
import net.zennelia.lib.core.bean.EyeHistory;

import java.util.List;

/**
 * A page of photo identification records.
 */
public interface EyeHistoryView extends IView {
    void loadHistorySuccess(List<EyeHistory> data);
}

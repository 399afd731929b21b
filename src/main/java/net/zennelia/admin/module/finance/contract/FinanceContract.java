/*
 * Groups the finance tab's view interface, which adds nothing to IView.
 */
package net.zennelia.admin.module.finance.contract;

import net.zennelia.admin.base.IView;

/**
 * The finance tab (documents and bills pages). It keeps no presenter of its own (usePresent is
 * false): its pages do the work.
 */
public interface FinanceContract {

    interface FinanceView extends IView {
    }
}

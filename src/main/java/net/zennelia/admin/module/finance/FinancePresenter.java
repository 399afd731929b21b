package net.zennelia.admin.module.finance;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.module.finance.contract.FinanceContract;

/**
 * The finance tab's presenter type. The tab does not create one (usePresent is false); the
 * documents and bills pages have their own.
 */
public class FinancePresenter extends BasePresenter<FinanceContract.FinanceView> {
}

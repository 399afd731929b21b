package net.zennelia.admin.module.setting

import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.base.IView

/** Screen contract of PrintPCSettingActivity; its switches are stored locally. */
interface PrintPCView : IView

/**
 * Presenter of PrintPCSettingActivity. The switches write the user settings directly, so it makes
 * no request.
 */
class PrintPcPresenter : BasePresenter<PrintPCView>()

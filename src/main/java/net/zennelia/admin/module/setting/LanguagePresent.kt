/*
 * Adds nothing to BasePresenter beyond binding it to the nested LanguageView type, whose single
 * success() callback is declared here.
 */
package net.zennelia.admin.module.setting

import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.base.IView

/**
 * Presenter of LanguageSettingActivity. The language is chosen and stored on the device, so it
 * makes no request; the view's success() is its only callback.
 */
class LanguagePresent : BasePresenter<LanguagePresent.LanguageView>() {

    interface LanguageView : IView {
        fun success()
    }
}

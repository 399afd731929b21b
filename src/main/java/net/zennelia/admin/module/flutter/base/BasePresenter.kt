package net.zennelia.admin.module.flutter.base

import com.zennelia.base.BaseDomainPresenter
import com.zennelia.base.BaseView

/**
 * The presenter of a [FlutterBaseMvpActivity]: the goods module's presenter base, attached to the
 * activity as its [BaseView].
 */
abstract class BasePresenter : BaseDomainPresenter<BaseView>()

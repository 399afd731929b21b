/*
 * Sends the two password requests for the account screens. Setting a first password goes through
 * the login endpoint with the phone, captcha, device id and new password, while changing one goes
 * through updateLoginPwd with the stored account key and the old and new passwords. Each request
 * runs through RxUtils.applySchedulers and is subscribed to a progress callback built on the
 * attached view, and on success the view gets onSetPwdSuccess or onUpdateSuccess.
 */
package net.zennelia.admin.module.account

import net.selderix.mcxd.gmbase.DataCenterManager
import net.zennelia.admin.App
import net.zennelia.admin.base.BasePresenter
import net.zennelia.admin.base.callback.OnProgressRequestCallback
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.Zennelia
import net.zennelia.admin.core.ParamsBuilder
import net.zennelia.admin.util.AndroidUtil
import net.zennelia.admin.util.rxUtil.RxUtils
import net.zennelia.lib.core.bean.LoginResponse
import net.zennelia.lib.core.bean.Response

class InputPwdPresenter : BasePresenter<InputPwdView>() {

    fun settingLoginPwd(phone: String, captcha: String, pwd: String) {
        // view!! throws if no view is attached when this is called, so the presenter must have its
        // view before either method runs.
        val onProgressRequestCallback = object : OnProgressRequestCallback<LoginResponse>(view!!) {
            override fun onResponse(response: LoginResponse) {
                // The login key is stored under "account_token" before the view is told, so it is
                // already set when onSetPwdSuccess runs.
                DataCenterManager.userDataObject.set("account_token", response.key)
                this@InputPwdPresenter.view.onSetPwdSuccess()
            }
        }
        Zennelia.getInstance().account().login(ParamsBuilder()
                .put("phone", phone)
                .put("device_sn", AndroidUtil.getDeviceID(App.getContext()))
                .put("password", pwd)
                .put("captcha", captcha)
                .put("project", "41")
                .put("type", "manager")
                .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(onProgressRequestCallback)
    }

    fun updateLoginPwd(
            oldPwd: String,
            pwd: String
    ) {
        // Only success is handled here; anything else is left to OnProgressRequestCallback.
        val onProgressRequestCallback = object : OnProgressRequestCallback<Response>(view!!) {
            override fun onResponse(response: Response) {
                this@InputPwdPresenter.view.onUpdateSuccess()
            }
        }
        Zennelia.getInstance().account().updateLoginPwd(
                ParamsBuilder().put("account_key", DataManager.getInstance().accountKey)
                        .put("origin_password",oldPwd)
                        .put("password", pwd)
                        .build()
        ).compose(RxUtils.applySchedulers()).subscribe(onProgressRequestCallback)
    }

}

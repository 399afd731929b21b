/*
 * Wraps five server calls for the subscription screen, all of the same shape: build or take the
 * parameters, apply RxUtils.applySchedulers, subscribe with an OnProgressRequestCallback bound to
 * the view, and forward the reply. Renewal and start-up pass the caller's map through unchanged.
 * The inviter check and the captcha build their own parameters from a phone number and return that
 * number with the reply. Feedback shows only the server message as a toast. The calls share no
 * state, so they may be made in any order.
 */
package net.zennelia.admin.module.more.presenter;

import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.CaptchaResponse;
import net.zennelia.lib.core.bean.InfoResponse;
import net.zennelia.lib.core.bean.InviterCheckResponse;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.StartupResponse;
import net.zennelia.lib.core.bean.SupperManagerLogResponse;

/**
 * The subscription screen: renewal, inviter check and its captcha, feedback, and the start-up
 * refresh after a purchase. What the server answers decides; nothing here extends the subscription.
 */
public class RemainingTimePresenter extends BasePresenter<RemainingTimePresenter.RemainingView> {

    public interface RemainingView extends IView {
        void renewalResult(InfoResponse vo);

        void sendCaptchaResult(Response response, String phoneNumber);

        void startupResult(StartupResponse response);

        void supperManagerLogResult(SupperManagerLogResponse response);

        void checkInviterResult(InviterCheckResponse vo, String phoneNumber);
    }

    public void renewal(Map<String, String> params) {
        Zennelia.getInstance().user()
                .renewalInfo(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<InfoResponse>(getView()) {
                    @Override
                    public void onResponse(InfoResponse response) {
                        getView().renewalResult(response);
                    }
                });
    }

    /**
     * phoneNumber is final so the callback can hand it back with the reply, letting the view tie
     * the answer to the number it asked about even if the input has changed since. send_msg is
     * fixed at 0 for every check.
     */
    public void checkInviter(final String phoneNumber) {
        Zennelia.getInstance().user()
                .checkInviter(new ParamsBuilder().put("inviter", phoneNumber).put("send_msg", 0).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<InviterCheckResponse>(getView()) {
                    @Override
                    public void onResponse(InviterCheckResponse response) {
                        getView().checkInviterResult(response, phoneNumber);
                    }
                });
    }

    /**
     * Goes through the account service, not the user service; the phone and a fixed type of "1"
     * are the only parameters, and the number comes back with the reply as in checkInviter.
     */
    public void sendCaptcha(final String phoneNumber) {
        Zennelia.getInstance().account()
                .getCaptcha(new ParamsBuilder().put("phone", phoneNumber).put("type", "1").build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<CaptchaResponse>(getView()) {
                    @Override
                    public void onResponse(CaptchaResponse response) {
                        getView().sendCaptchaResult(response, phoneNumber);
                    }
                });
    }

    public void feedBack(Map<String, String> params) {
        Zennelia.getInstance().user()
                .feedback(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        // There is no dedicated view callback: the reply's message is the only
                        // feedback the screen gets.
                        getView().toast(response.getMessage());
                    }
                });
    }

    /**
     * Every reply goes to startupResult whatever its content; this class does not read it.
     */
    public void startup(Map<String, String> params) {
        Zennelia.getInstance().user()
                .startup(params)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<StartupResponse>(getView()) {
                    @Override
                    public void onResponse(StartupResponse response) {
                        getView().startupResult(response);
                    }
                });
    }
}

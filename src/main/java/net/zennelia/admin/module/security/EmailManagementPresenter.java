/*
 * Carries out the mode's actions by turning the four bind or unbind, send or submit actions into
 * calls to the account bindEmail or unbindEmail endpoint. Each action builds its parameters and
 * passes two flags to request. The unbind flag picks the endpoint. The submit flag decides whether
 * a good response means the operation is done or that a code was sent. The last response that
 * arrived is recorded so that a failure can still yield a cooldown, which the view receives as a
 * too-frequent notice rather than a plain error.
 */
package net.zennelia.admin.module.security;

import android.text.TextUtils;

import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.EmailOperationResponse;
import net.zennelia.lib.core.email.EmailAuthFlow;
import net.zennelia.lib.core.email.EmailOperationRequest;

import org.jetbrains.annotations.NotNull;

public class EmailManagementPresenter extends BasePresenter<EmailManagementPresenter.EmailManagementView>
        implements EmailManagementMode.Actions {

    @Override
    public void sendBindCode(String email, String password) {
        // Binding a new email uses the bind endpoint and sends the target email along with the
        // password.
        request(false, false, EmailOperationRequest.bindCode(email, password));
    }

    @Override
    public void sendUnbindCode(String password) {
        // Unbinding needs only the password, because the code goes to the email already bound.
        request(true, false, EmailOperationRequest.unbindCode(password));
    }

    @Override
    public void submitBind(String ticket, String code, String password) {
        request(false, true, EmailOperationRequest.bindSubmit(ticket, code, password));
    }

    @Override
    public void submitUnbind(String ticket, String code, String password) {
        request(true, true, EmailOperationRequest.unbindSubmit(ticket, code, password));
    }

    /**
     * unbind chooses the endpoint; submit chooses whether a good response means success or a sent
     * code.
     */
    private void request(boolean unbind, boolean submit, Map<String, String> params) {
        // A one-element array lets the doOnNext lambda store the response while the callback reads
        // it, because locals captured by lambdas and anonymous classes must be effectively final.
        final EmailOperationResponse[] latestResponse = new EmailOperationResponse[1];
        ParamsBuilder builder = new ParamsBuilder().append(params);
        OnProgressRequestCallback<EmailOperationResponse> callback =
                new OnProgressRequestCallback<EmailOperationResponse>(getView()) {
                    @Override
                    public void onResponse(EmailOperationResponse result) {
                        EmailOperationResponse.Data data = result.getData();
                        // A response with no data counts as invalid, whatever the submit flag
                        // says.
                        if (data == null) {
                            EmailManagementPresenter.this.getView().onInvalidSuccessResponse();
                            return;
                        }
                        // For a submit, any response with data means success and no ticket is
                        // required.
                        if (submit) {
                            EmailManagementPresenter.this.getView().onOperationSuccess();
                            return;
                        }
                        // A code request needs a non-empty ticket; without one the view is told
                        // the response was invalid, so it never stores an empty ticket.
                        if (!TextUtils.isEmpty(data.ticket)) {
                            EmailManagementPresenter.this.getView().onCodeSent(data.ticket, data.email, data.left_second);
                        } else {
                            EmailManagementPresenter.this.getView().onInvalidSuccessResponse();
                        }
                    }

                    @Override
                    public void onFailed(int code, @NotNull String message) {
                        // Stays null when no response reached doOnNext before the failure, and the
                        // cooldown is then worked out from submit and code alone.
                        EmailOperationResponse response = latestResponse[0];
                        EmailOperationResponse.Data data = response == null ? null : response.getData();
                        int coolDownSeconds = EmailAuthFlow.emailOperationCooldownSeconds(submit, code, data);
                        // A positive cooldown restarts the view's countdown, while zero or a
                        // negative value is reported as an ordinary failure message.
                        if (coolDownSeconds > 0) {
                            EmailManagementPresenter.this.getView().onCodeSendTooFrequent(message, coolDownSeconds);
                        } else {
                            EmailManagementPresenter.this.getView().onOperationFailed(message);
                        }
                    }
                };

        if (unbind) {
            Zennelia.getInstance()
                    .account()
                    .unbindEmail(builder.build())
                    .compose(RxUtils.applySchedulers())
                    .doOnNext(response -> latestResponse[0] = response)
                    .subscribe(callback);
        } else {
            Zennelia.getInstance()
                    .account()
                    .bindEmail(builder.build())
                    .compose(RxUtils.applySchedulers())
                    .doOnNext(response -> latestResponse[0] = response)
                    .subscribe(callback);
        }
    }

    /**
     * The activity implements these callbacks, and request calls them with getView() on whichever
     * branch the outcome takes.
     */
    public interface EmailManagementView extends IView {
        void onCodeSent(String ticket, String email, int leftSecond);

        void onCodeSendTooFrequent(String message, int coolDownSeconds);

        void onInvalidSuccessResponse();

        void onOperationSuccess();

        void onOperationFailed(String message);
    }
}

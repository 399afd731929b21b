/*
 * Runs a scan-to-pay flow that shows a QR code and then polls for the payment result. A create
 * request is first gated by prepareCreateRequest. Its response then reaches handleCreateResult,
 * which either reports success or an error, or, on a "wait" status, opens a non-cancelable dialog
 * with the QR image and starts a session. During the session, autoQueryRunnable fires at fixed
 * offsets from the session start, and a button lets the user query by hand. Each query records the
 * session id and pos number it was sent with, so callbacks for an older session are ignored.
 * Dismissing the dialog or calling destroy stops polling and clears the stored auth key.
 */
package net.zennelia.admin.module.pay.scan;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import net.zennelia.admin.R;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnSimpleRequestCallback;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.ToastUtils;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;
import net.zennelia.lib.core.bean.MarketBuyResponse;
import net.zennelia.lib.core.bean.PaymentStatusResponse;

public final class ScanPaymentController {
    /**
     * With 12 checkpoints 5000 ms apart, the last automatic query is due 60000 ms after the dialog
     * opens.
     */
    private static final int AUTO_QUERY_COUNT = 12;
    private static final long AUTO_QUERY_INTERVAL_MS = 5000;
    private static final String STATUS_SUCCESS = "success";
    private static final String STATUS_WAIT = "wait";

    private final Activity activity;
    private final IView lifecycleView;
    private final QueryRequester queryRequester;
    private final Listener listener;
    private final Handler handler = new Handler();
    private final AlipayScanSessionState sessionState = new AlipayScanSessionState();
    /**
     * If sessionState refuses a tick, the checkpoint still counts, so it is skipped rather than
     * retried; polling ends after checkpoint 12 or once the session is no longer active.
     */
    private final Runnable autoQueryRunnable = new Runnable() {
        @Override
        public void run() {
            if (!sessionState.isActive() || nextCheckpoint > AUTO_QUERY_COUNT) {
                return;
            }
            if (sessionState.tryStartAutoQuery(SystemClock.uptimeMillis())) {
                requestPaymentStatus(false, sessionId, posNum);
            }
            nextCheckpoint++;
            if (nextCheckpoint <= AUTO_QUERY_COUNT && sessionState.isActive()) {
                scheduleNextCheckpoint();
            } else {
                sessionState.stopAutoQueries();
            }
        }
    };

    private Dialog dialog;
    private Button queryButton;
    private long sessionId;
    private long startedAtUptimeMs;
    private int nextCheckpoint;
    private String posNum;
    private String authKeyName;
    private String authKeyValue;
    /**
     * Makes a create response with "success" call the listener only once per prepared request;
     * prepareCreateRequest resets it.
     */
    private boolean createSuccessHandled;

    public ScanPaymentController(Activity activity, IView lifecycleView,
                                 QueryRequester queryRequester, Listener listener) {
        this.activity = activity;
        this.lifecycleView = lifecycleView;
        this.queryRequester = queryRequester;
        this.listener = listener;
    }

    /**
     * Returns null while a session is active, when params is null, or when sessionState hands back
     * request id 0; the caller must not send a request in those cases.
     */
    public PaymentCreateRequest prepareCreateRequest(int payChannel, Map<String, String> params) {
        if (params == null || sessionState.isActive()) {
            return null;
        }
        long requestId = sessionState.tryStartCreateRequest();
        if (requestId == 0) {
            return null;
        }
        createSuccessHandled = false;
        return new PaymentCreateRequest(requestId, payChannel, params);
    }

    /**
     * For create requests that end without a handled result, so session state releases the request
     * id.
     */
    public void finishCreateRequest(PaymentCreateRequest request) {
        if (request != null) {
            sessionState.finishCreateRequest(request.getRequestId());
        }
    }

    /**
     * Returns false only for a channel that isn't a scan payment, leaving that result to the
     * caller. Every other case returns true, including a null request or a request id that
     * sessionState no longer accepts.
     */
    public boolean handleCreateResult(PaymentCreateRequest request, MarketBuyResponse response) {
        if (request == null || !sessionState.finishCreateRequest(request.getRequestId())) {
            return true;
        }
        if (!PaymentChannel.isScanPayment(request.getPayChannel())) {
            return false;
        }
        if (response == null) {
            showError(null);
            return true;
        }
        if (STATUS_SUCCESS.equals(response.getStatus())) {
            if (!createSuccessHandled) {
                createSuccessHandled = true;
                listener.onScanPaymentSuccess();
            }
            return true;
        }
        if (!STATUS_WAIT.equals(response.getStatus())) {
            showError(response.getMessage());
            return true;
        }
        // A "wait" response must carry both pos_num and qr_img_url, and the original params must
        // supply an auth key; otherwise it is reported as an error and no dialog opens.
        JsonObject info = response.getInfo();
        String scanPosNum = getString(info, "pos_num");
        String qrImageUrl = getString(info, "qr_img_url");
        if (TextUtils.isEmpty(scanPosNum) || TextUtils.isEmpty(qrImageUrl)
                || !freezeAuth(request.getParams())) {
            showError(response.getMessage());
            return true;
        }
        showDialog(scanPosNum, qrImageUrl);
        return true;
    }

    /**
     * Cancels any pending create request, stops the session and drops the dialog views, so later
     * query callbacks find no button to re-enable.
     */
    public void destroy() {
        sessionState.cancelCreateRequest();
        stopSession();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        queryButton = null;
    }

    private void showDialog(String scanPosNum, String qrImageUrl) {
        // The session id and start time are taken before any query can run, because every query
        // and checkpoint depends on them.
        posNum = scanPosNum;
        startedAtUptimeMs = SystemClock.uptimeMillis();
        sessionId = sessionState.start(posNum, startedAtUptimeMs);
        nextCheckpoint = 1;
        dialog = new Dialog(activity, R.style.CustomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_alipay_scan_payment);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        FrescoImageView qrImageView = dialog.findViewById(R.id.qr_image);
        qrImageView.setImageURI(Uri.parse(qrImageUrl));
        Button cancelButton = dialog.findViewById(R.id.btn_cancel);
        queryButton = dialog.findViewById(R.id.btn_query_payment_result);
        cancelButton.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.public_cancel));
        queryButton.setText(ConstantKeyManager.INSTANCE.getKeyText(R.string.query_payment_result));
        // Cancel only dismisses the dialog; the dismiss listener below does the cleanup, and it
        // covers the success path too.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        queryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sessionState.tryStartManualQuery()) {
                    requestPaymentStatus(true, sessionId, posNum);
                }
            }
        });
        dialog.setOnDismissListener(dialogInterface -> stopSession());
        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            // Example: on a 1080 px wide display with dp24 at 72 px and dp320 at 960 px, the
            // available width is 1080 - 144 = 936, so the dialog is 936 px wide.
            int horizontalMargin = activity.getResources().getDimensionPixelSize(R.dimen.dp24);
            int maxWidth = activity.getResources().getDimensionPixelSize(R.dimen.dp320);
            int availableWidth = activity.getResources().getDisplayMetrics().widthPixels
                    - horizontalMargin * 2;
            int width = Math.min(maxWidth, availableWidth);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Starts with checkpoint 1, so the first automatic query is due 5000 ms after the dialog
        // opens.
        scheduleNextCheckpoint();
    }

    /**
     * The session id and pos number are passed in rather than read in the callbacks, so a reply
     * can be checked against the session that sent it.
     */
    private void requestPaymentStatus(final boolean manual, final long requestSessionId,
                                      final String requestPosNum) {
        // The button stays disabled until onFinish for the current session turns it back on.
        setQueryButtonEnabled(false);
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        // When the session uses account_key, any "key" entry is removed so that only the account
        // key is sent.
        if ("account_key".equals(authKeyName)) {
            paramsBuilder.remove("key");
        }
        paramsBuilder.put(authKeyName, authKeyValue);
        paramsBuilder.put("pos_num", requestPosNum);
        queryRequester.query(paramsBuilder.build(), new OnSimpleRequestCallback<PaymentStatusResponse>(lifecycleView) {
            @Override
            public void onFailed(int code, String msg) {
                if (!sessionState.isCurrent(requestSessionId, requestPosNum)) {
                    return;
                }
                // Error code 9999 ends the automatic queries and is always reported
                if (code == 9999) {
                    sessionState.stopAutoQueries();
                    handler.removeCallbacks(autoQueryRunnable);
                    showError(msg);
                } else if (manual) {
                    showError(msg);
                }
            }

            @Override
            public void onException(String message) {
                if (manual && sessionState.isCurrent(requestSessionId, requestPosNum)) {
                    showError(message);
                }
            }

            @Override
            public void onFinish() {
                try {
                    if (sessionState.isCurrent(requestSessionId, requestPosNum)) {
                        sessionState.finishQuery(requestSessionId, requestPosNum);
                        setQueryButtonEnabled(true);
                    }
                } finally {
                    // Runs in finally so the base callback's finish handling happens even if the
                    // code above throws.
                    super.onFinish();
                }
            }

            @Override
            public void onResponse(PaymentStatusResponse response) {
                if (!sessionState.isCurrent(requestSessionId, requestPosNum)) {
                    return;
                }
                PaymentStatusResponse.PaymentStatusInfo status = response.getData();
                // Success needs the reply's pos number to match the one queried and sessionState
                // to accept markSuccess; only then are pending checkpoints removed and the dialog
                // dismissed.
                if (status != null && TextUtils.equals(requestPosNum, status.getPosNum())
                        && STATUS_SUCCESS.equals(status.getDocStatus())
                        && sessionState.markSuccess(requestSessionId, requestPosNum)) {
                    handler.removeCallbacks(autoQueryRunnable);
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    listener.onScanPaymentSuccess();
                } else if (status != null && TextUtils.equals(requestPosNum, status.getPosNum())
                        && sessionState.shouldShowPendingTip(manual, requestSessionId,
                        requestPosNum, status.getDocStatus())) {
                    ToastUtils.showShort(ConstantKeyManager.INSTANCE
                            .getKeyText(R.string.scan_payment_pending_tip));
                }
            }
        });
    }

    /**
     * postAtTime uses an absolute uptime, so slow ticks don't push later ones back. Example:
     * started at 1000 ms, checkpoint 3 is due at 1000 + 3 × 5000 = 16000 ms.
     */
    private void scheduleNextCheckpoint() {
        long scheduledAt = startedAtUptimeMs + ((long) nextCheckpoint * AUTO_QUERY_INTERVAL_MS);
        handler.postAtTime(autoQueryRunnable, scheduledAt);
    }

    private void setQueryButtonEnabled(boolean enabled) {
        if (queryButton != null) {
            queryButton.setEnabled(enabled);
        }
    }

    /**
     * account_key takes priority over key. The chosen pair is kept for every status query in the
     * session, and stopSession clears it.
     */
    private boolean freezeAuth(Map<String, String> params) {
        if (params == null) {
            return false;
        }
        String accountKey = params.get("account_key");
        if (!TextUtils.isEmpty(accountKey)) {
            authKeyName = "account_key";
            authKeyValue = accountKey;
            return true;
        }
        String key = params.get("key");
        if (!TextUtils.isEmpty(key)) {
            authKeyName = "key";
            authKeyValue = key;
            return true;
        }
        return false;
    }

    /**
     * An empty or null message falls back to the generic service error text.
     */
    private void showError(String message) {
        if (TextUtils.isEmpty(message)) {
            message = ConstantKeyManager.INSTANCE.getKeyText(R.string.service_error);
        }
        listener.onScanPaymentError(message);
    }

    /**
     * Removing the pending runnable first stops any further automatic query from being posted for
     * this session.
     */
    private void stopSession() {
        handler.removeCallbacks(autoQueryRunnable);
        sessionState.cancel();
        posNum = null;
        authKeyName = null;
        authKeyValue = null;
    }

    /**
     * Returns null when the object or key is missing or the value is JSON null.
     */
    private static String getString(JsonObject object, String key) {
        if (object == null) {
            return null;
        }
        JsonElement element = object.get(key);
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.getAsString();
    }

    public interface Listener {
        void onScanPaymentSuccess();

        void onScanPaymentError(String message);
    }

    public interface QueryRequester {
        void query(Map<String, String> params,
                   OnSimpleRequestCallback<PaymentStatusResponse> callback);
    }
}

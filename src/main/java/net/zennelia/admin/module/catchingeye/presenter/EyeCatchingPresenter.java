/*
 * Asks the goods service whether the account may use a template, and fetches an authorization link
 * and a purchase link. Each result goes to the attached EyeCatchView. The permission check and the
 * auth-link request both turn a template type into an "image_version" request parameter. Every
 * request runs through RxUtils schedulers and ends in an OnSimpleRequestCallback bound to the
 * view. Permission outcomes are also stored per template type in DataManager. checkPermission
 * shares the count field with its own exception handler, which caps how many automatic retries one
 * check can start.
 */
package net.zennelia.admin.module.catchingeye.presenter;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.callback.OnSimpleRequestCallback;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.catchingeye.view.EyeCatchView;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.EyeAuthUrlResponse;
import net.zennelia.lib.core.bean.EyePermissionResponse;
import net.zennelia.lib.core.bean.EyePurchaseUrlResponse;

public class EyeCatchingPresenter extends BasePresenter<EyeCatchView> {
    /**
     * Attempt number within the current permission-check chain; it starts at 1 and is read by the
     * exception handler through getCount.
     */
    private int count = 1;

    public void checkPermission(boolean needRetry, String templateType) {
        // Retries (called with false) count up; a fresh check resets the counter
        if (!needRetry) {
            count++;
        } else {
            count = 1;
        }

        ParamsBuilder builder = new ParamsBuilder();
        // Anything other than "standard" or "3D", including null, is sent as "basic".
        String image_version = "basic";

        if (!"basic".equals(templateType)) {
            if (!"standard".equals(templateType)) {
                if ("3D".equals(templateType)) {
                    image_version = "3D";
                }
            } else {
                image_version = "standard";
            }
        }
        builder.put("image_version", image_version);

        Zennelia.getInstance().goods().check1688Status(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<EyePermissionResponse>(getView()) {
                    @Override
                    public void onException(String error) {
                        // An exception first records the template as not permitted, so a stale
                        // true never survives a failed check.
                        DataManager.getInstance().setEyePermissionStates(templateType, false);
                        // Trace: a fresh call sets count to 1, and an exception retries with count
                        // 2, then 3, then 4. At count 4 the test fails, so one check makes at most
                        // four requests.
                        if (getCount(EyeCatchingPresenter.this) <= 3) {
                            checkPermission(false,templateType);
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        // A server-reported failure stores false and tells the view, but never
                        // retries, unlike an exception.
                        DataManager.getInstance().setEyePermissionStates(templateType, false);
                        EyeCatchingPresenter.this.getView().check1688StatusFailed(message);
                    }

                    @Override
                    public void onResponse(EyePermissionResponse data) {
                        // Only the exact status "success" counts as granted; any other status, or
                        // null, is stored and reported as false.
                        boolean success = "success".equals(data.getStatus());
                        DataManager.getInstance().setEyePermissionStates(templateType, success);
                        EyeCatchingPresenter.this.getView().check1688StatusSuccess(success);
                    }
                });
    }

    /**
     * Returns the given presenter's counter; the anonymous callback passes the enclosing presenter
     * to read it.
     */
    public static int getCount(EyeCatchingPresenter presenter) {
        return presenter.count;
    }

    public void get1688AuthUrl() {
        ParamsBuilder builder = new ParamsBuilder();
        // The template type comes from the value stored in DataManager, not from a parameter.
        String templateType = DataManager.getInstance().getEyeTemplateType();

        String image_version = "basic";
        // Unlike checkPermission, a null or unrecognised template type maps to "standard" here;
        // only "basic" itself yields "basic".
        if (!"basic".equals(templateType)) {
            image_version = "standard";
            if (!"standard".equals(templateType) && "3D".equals(templateType)) {
                image_version = "3D";
            }
        }
        builder.put("image_version", image_version);
        Zennelia.getInstance().goods().get1688AuthUrl(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<EyeAuthUrlResponse>(getView()) {
                    @Override
                    public void onFailed(int code, String message) {
                        EyeCatchingPresenter.this.getView().authUrlFailed(message);
                    }

                    @Override
                    public void onResponse(EyeAuthUrlResponse data) {
                        EyeCatchingPresenter.this.getView().authUrlSuccess(data.getAuth_url());
                    }
                });
    }

    public void get1688PurchaseUrl() {
        // The purchase-link request is built from an empty parameter set.
        ParamsBuilder builder = new ParamsBuilder();
        Zennelia.getInstance().goods().get1688PurchaseUrl(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<EyePurchaseUrlResponse>(getView()) {
                    @Override
                    public void onFailed(int code, String message) {
                        EyeCatchingPresenter.this.getView().purchaseUrlFailed(message);
                    }

                    @Override
                    public void onResponse(EyePurchaseUrlResponse data) {
                        // The link is nested one level down, under the response's data object.
                        EyeCatchingPresenter.this.getView().purchaseUrlSuccess(data.getData().getPurchase_url());
                    }
                });
    }
}

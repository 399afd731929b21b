/*
 * Static helpers that open the Matisse image picker or its camera capture after asking for runtime
 * permissions through RxPermissionUtil. Each public entry passes a reason string and a permission
 * list, then builds a Matisse selection spec inside the grant callback and launches it with
 * forResult. The result therefore arrives in the caller's onActivityResult under the given request
 * code. getMatisse chooses the Activity or androidx Fragment entry point, and
 * checkCallingObjectSuitability rejects other callers before any prompt. Every denial callback is
 * empty, so a refused permission ends the flow silently.
 */
package net.zennelia.admin.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import net.zennelia.admin.R;
import net.zennelia.admin.util.rxUtil.PermissionAskListener;
import net.zennelia.admin.util.rxUtil.RxPermissionUtil;

@SuppressLint("CheckResult")
public class MatisseHelper {

    /**
     * Request code used by toMatisseWithBlack, toMatisse and takePhoto(Context); callers match it
     * in onActivityResult to read the selection.
     */
    public static final int REQUEST_CODE_CHOOSE = 11111;

    public static final String EXTRA_RESULT_SELECTION_DELETE = "extra_result_selection_delete";

    /**
     * Always limits the selection to one image, whatever count is passed.
     */
    @Deprecated
    public static void toMatisseWithBlack(Context mContext, int count) {
        // Throws before any permission prompt when the argument is null or is not an Activity or
        // androidx Fragment; a Context that is an Activity passes.
        checkCallingObjectSuitability(mContext);

        RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, mContext.getResources().getString(R.string.public_permission_storage), new PermissionAskListener() {

            @Override
            public void doAfterGrand(@androidx.annotation.NonNull String... permission) {
                // Capture is off, yet the capture strategy still names the app's FileProvider
                // authority built from the package string.
                getMatisse(mContext).choose(MimeType.ofImage())
                        .countable(true)
                        .capture(false)
                        .captureStrategy(
                                new CaptureStrategy(true, "net.zennelia.admin" + ".fileprovider"))
                        .maxSelectable(1)
                        .spanCount(3)
                        .showSingleMediaType(true)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f)
                        .forResult(REQUEST_CODE_CHOOSE);
            }

            @Override
            public void doAfterDenied(@androidx.annotation.NonNull String... permission) {

            }

        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * count becomes maxSelectable, and original-quality selection is enabled with a
     * maxOriginalSize of 30.
     */
    public static void toMatisse(Context mContext, int count) {
        checkCallingObjectSuitability(mContext);

        // Requests CAMERA and WRITE_EXTERNAL_STORAGE, while toMatisseWithBlack asks for the two
        // storage permissions.
        RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, mContext.getResources().getString(R.string.public_permission_storage), new PermissionAskListener() {

            @Override
            public void doAfterGrand(@androidx.annotation.NonNull String... permission) {
                getMatisse(mContext).choose(MimeType.ofImage())
                        .countable(true)
                        .capture(false)
                        .captureStrategy(
                                new CaptureStrategy(true, "net.zennelia.admin" + ".fileprovider"))
                        .maxOriginalSize(30)
                        .originalEnable(true)
                        .maxSelectable(count)
                        .spanCount(3)
                        .showSingleMediaType(true)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(0.85f)
                        .forResult(REQUEST_CODE_CHOOSE);
            }

            @Override
            public void doAfterDenied(@androidx.annotation.NonNull String... permission) {

            }

        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    /**
     * Two prompts chain here: after CAMERA and READ_EXTERNAL_STORAGE are granted, executeTakePhoto
     * calls the Activity or Fragment overload, which asks for CAMERA again with the camera reason
     * text and uses REQUEST_CODE_CHOOSE.
     */
    public static void takePhoto(Context mContext) {
        checkCallingObjectSuitability(mContext);

        RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, mContext.getResources().getString(R.string.public_permission_storage), new PermissionAskListener() {

            @Override
            public void doAfterGrand(@androidx.annotation.NonNull String... permission) {
                executeTakePhoto(mContext, REQUEST_CODE_CHOOSE);
            }

            @Override
            public void doAfterDenied(@androidx.annotation.NonNull String... permission) {

            }

        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Unlike the Context overload, no suitability check runs first, only CAMERA is requested, and
     * the result uses the caller's request code.
     */
    public static void takePhoto(Activity mContext, int requestCode) {

        RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext, mContext.getResources().getString(R.string.public_permission_camera), new PermissionAskListener() {

            @Override
            public void doAfterGrand(@androidx.annotation.NonNull String... permission) {
                takePhoto(requestCode, mContext);
            }

            @Override
            public void doAfterDenied(@androidx.annotation.NonNull String... permission) {
            }

        }, Manifest.permission.CAMERA);
    }

    /**
     * The prompt is shown with the fragment's context, and both CAMERA and WRITE_EXTERNAL_STORAGE
     * are requested.
     */
    public static void takePhoto(Fragment mContext, int requestCode) {

        RxPermissionUtil.INSTANCE.requestPermissionWithReason(mContext.getContext(), mContext.getResources().getString(R.string.public_permission_camera), new PermissionAskListener() {

            @Override
            public void doAfterGrand(@androidx.annotation.NonNull String... permission) {
                takePhoto(requestCode, mContext);
            }

            @Override
            public void doAfterDenied(@androidx.annotation.NonNull String... permission) {
            }

        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);

    }

    /**
     * Parameter order is reversed (int first, then Object), so the calls from the Activity and
     * Fragment overloads resolve here instead of back to themselves.
     */
    private static void takePhoto(int requestCode, Object mContext) {
        getMatisse(mContext).choose(MimeType.ofImage())
                .capture(true)
                .onlyCapture(true)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .captureStrategy(
                        new CaptureStrategy(true, "net.zennelia.admin" + ".fileprovider"))
                .forResult(requestCode);
    }

    /**
     * 检查对象的有效性
     */
    private static void checkCallingObjectSuitability(@Nullable Object object) {
        if (object == null) {
            throw new NullPointerException(
                    "Activity or Fragment should not be null");
        }
        final boolean isActivity = object instanceof Activity;
        final boolean isNewFragment = object instanceof Fragment;
        final boolean isOldFragment = object instanceof android.app.Fragment;
        // android.app.Fragment gets its own message because getMatisse accepts only an Activity or
        // an androidx Fragment.
        if (!(isActivity || isNewFragment)) {
            if (isOldFragment) {
                throw new IllegalArgumentException(
                        "Matisse needs android.support.v4.app.Fragment but not android.app.Fragment");
            } else {
                throw new IllegalArgumentException(
                        "Caller must be an Activity or a Fragment.");
            }
        }
    }

    /**
     * 获取 Matisse 对象
     */
    private static Matisse getMatisse(@NonNull Object cxt) {
        // Any other type throws IllegalArgumentException; the private takePhoto reaches it only
        // with an Activity or an androidx Fragment.
        final Matisse matisse;
        if (cxt instanceof Activity) {
            matisse= Matisse.from((Activity)cxt);
        } else if (cxt instanceof Fragment){
            matisse= Matisse.from((Fragment)cxt);
        }else {
            throw new IllegalArgumentException("unSupport argument type ！");
        }
        return matisse;
    }
    @TargetApi(11)
    private static Activity getActivity(@NonNull Object cxt) {
        if (cxt instanceof Activity) {
            return ((Activity) cxt);
        } else if (cxt instanceof Fragment) {
            return (((Fragment) cxt).getActivity());
        } else if (cxt instanceof android.app.Fragment) {
            return (((android.app.Fragment) cxt).getActivity());
        }
        return null;
    }

    /**
     * An object of any other type does nothing; requestCode is passed through unchanged.
     */
    private static void executeTakePhoto(@NonNull Object object, int requestCode) {
        if (object instanceof Activity) {
            takePhoto(((Activity) object), requestCode);
        } else if (object instanceof Fragment) {
            takePhoto(((Fragment) object), requestCode);
        }
    }
}

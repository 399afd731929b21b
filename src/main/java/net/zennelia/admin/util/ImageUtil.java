/*
 * Offers saving an image to the device from a one-item long-press menu. Choosing the item resolves
 * the address through ZenneliaUtil.getFixedImageUri without cropping and asks for storage write
 * permission with an explanatory message. On grant it hands the address to the caller's
 * SaveImageListener, or else to the default downloader, which shows a success or failure toast.
 */
package net.zennelia.admin.util;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import net.zennelia.admin.R;
import net.zennelia.admin.util.rxUtil.PermissionAskListener;
import net.zennelia.admin.util.rxUtil.RxPermissionUtil;

public class ImageUtil {
    /**
     * Created on the first getInstance call and reused after that; the class holds no other state.
     */
    private static ImageUtil imgUtil;

    public static ImageUtil getInstance() {
        if (imgUtil == null) {
            imgUtil = new ImageUtil();
        }
        return imgUtil;
    }

    /**
     * 长按图片弹出保存图片选项
     *
     * @param context
     * @param url
     */
    public void longClick(final Context context, final String url) {
        longClick(context, url, null);
    }


    /**
     * 保存图片
     *
     * @param context
     * @param url
     */
    private void saveImage(final Context context, final String url) {
        ImgDonwloads imgDonwloads = new ImgDonwloads();
        imgDonwloads.donwloadImg(context, url, new ImgDonwloads.OnImgDownloadAndUpdate() {
            @Override
            public void onSuccess() {
                ToastUtils.showShort(context, R.string.Public_saveImgSuccess);
            }

            @Override
            public void onFailed() {
                ToastUtils.showShort(context, R.string.Public_saveImgFailure);
            }
        });

    }

    private void saveImageCheckPermission(final Context context, final String url, final SaveImageListener saveImageListener) {
        // doAfterDenied is empty, so a refused permission ends the flow silently.
        RxPermissionUtil.INSTANCE.requestPermissionWithReason(context, context.getResources().getString(R.string.public_permission_storage), new PermissionAskListener() {
            @Override
            public void doAfterDenied(@NonNull String... permission) {

            }

            @Override
            public void doAfterGrand(@NonNull String... permission) {
                // A supplied listener replaces the built-in download, and then this method shows
                // no toast.
                if (saveImageListener != null) {
                    saveImageListener.saveImage(url);
                } else {
                    ImageUtil.this.saveImage(context, url);
                }
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void saveImageNoChoose(final Context context, final String url, final SaveImageListener saveImageListener) {
        // An empty or null address returns before any permission prompt.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // false skips the resize suffix; a relative path becomes domain/path.
        Uri fixUrl = ZenneliaUtil.getFixedImageUri(url, false);
        saveImageCheckPermission(context, fixUrl.toString(), saveImageListener);
    }

    public void longClick(final Context context, final String url, final SaveImageListener saveImageListener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // There is a single save item, so which is never checked.
        String[] items = {
                context.getString(R.string.Public_saveImage)
        };
        new AlertDialog.Builder(context)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ImageUtil.this.saveImageNoChoose(context, url, saveImageListener);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.Cancel, null)
                .show();
    }

    /**
     * Lets callers take over the save once permission is granted; it receives the already fixed
     * address.
     */
    public interface SaveImageListener {
        void saveImage(String imgUrl);
    }
}

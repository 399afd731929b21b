/*
 * Lists the user's printers and uploads a logo image to one printer as a multipart form. Before
 * the upload, the image's pixel size is read from the file and returned to the view with the
 * server reply and the caller's custom file name. For the printer list, a failure runs the base
 * callback's handling and also calls userPrintersFailed.
 */
package net.zennelia.admin.module.setting.presenter;

import android.graphics.BitmapFactory;

import com.wansir.lib.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.PrinterImageResponse;
import net.zennelia.lib.core.bean.PrinterListResponse;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class PrinterLogoUploadPresenter extends BasePresenter<PrinterLogoUploadPresenter.PrinterLogoUploadView> {

    public interface PrinterLogoUploadView extends IView {
        void userPrintersFailed(String msg);

        void userPrintersSuccesss(PrinterListResponse result);

        void userSetPrinterImageResult(PrinterImageResponse result, int height, int width, String customFileName);
    }

    public void userPrinters(Map<String, String> customParam) {
        Zennelia.getInstance().user().printers(customParam)
                .compose(RxUtils.<PrinterListResponse>applySchedulers())
                .subscribe(new OnProgressRequestCallback<PrinterListResponse>(getView()) {
                    @Override
                    public void onFailed(int code, String message) {
                        super.onFailed(code, message);
                        getView().userPrintersFailed(message);
                    }

                    @Override
                    public void onResponse(PrinterListResponse result) {
                        getView().userPrintersSuccesss(result);
                    }
                });
    }


    /**
     * The form parts are key, sn, custom_file_name, file, api_time and api_version, added in that
     * order. The key comes from DataManager.
     */
    public void userSetPrinterImage(String filePath, String sn, String customFileName) {
        final List<MultipartBody.Part> params = new ArrayList<>();
        params.add(MultipartBody.Part.createFormData("key", DataManager.getInstance().getUserKey()));
        params.add(MultipartBody.Part.createFormData("sn", sn));
        params.add(MultipartBody.Part.createFormData("custom_file_name", customFileName));
        int height;
        int width;
        File file = new File(filePath);
        // read only the image bounds, the bitmap itself is not decoded
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // If the file cannot be decoded, BitmapFactory leaves outWidth and outHeight at -1, and
        // those values reach the view unchanged.
        height = options.outHeight;
        width = options.outWidth;

        // Logs the file length in bytes together with the decoded width and height.
        Logger.i("file size: %s width %s height %s", file.length(), width, height);
        MultipartBody.Part apiImagePart = MultipartBody.Part.createFormData("file",
                file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        MultipartBody.Part apiTimePart = MultipartBody.Part.createFormData("api_time",
                String.valueOf(System.currentTimeMillis()));
        MultipartBody.Part apiVersionPart = MultipartBody.Part.createFormData("api_version", "1.0");
        params.add(apiImagePart);
        params.add(apiTimePart);
        params.add(apiVersionPart);
        // The size read before the request is captured for the callback, so the view gets the
        // dimensions of the file as it was when uploaded.
        final int finalHeight = height;
        final int finalWidth = width;
        Zennelia.getInstance().user().setPrinterImage(params)
                .compose(RxUtils.<PrinterImageResponse>applySchedulers())
                .subscribe(new OnProgressRequestCallback<PrinterImageResponse>(getView()) {
                    @Override
                    public void onResponse(PrinterImageResponse response) {
                        getView().userSetPrinterImageResult(response, finalHeight, finalWidth, customFileName);
                    }
                });
    }

}

/*
 * Supports the scanner screen with three jobs: decoding a QR code from a picture the user picked,
 * sending a scanned code to the server to learn what it means, and submitting a web login.
 * analysisImage reads the picked image's Uri, decodes it through decode and decodeQRCode, and
 * reports the text through CaptureView.onResult, the same entry the live camera path uses. The
 * reply to sendCode goes to getQRCodeResultSuccess, which may in turn call userWebLogin, so the
 * three requests can run in that order for one scan.
 */
package net.zennelia.admin.module.capture;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.zennelia.camera.zxing.decode.DecodeFormatManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.wansir.lib.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

import net.zennelia.admin.App;
import net.zennelia.admin.R;
import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressCommonCallback;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.QRCodeResult;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.response.QRCodeResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CapturePresenter extends BasePresenter<CapturePresenter.CaptureView> {


    public interface CaptureView extends IView {

        void onResult(String result);
        void getQRCodeResultSuccess(QRCodeResult qrCodeResult);
        void userWebLoginFailed();
        void userWebLoginSuccess(Response response);

    }

    /**
     * An empty result or any exception ends in the unable_parse_picture toast; only non-empty text
     * reaches onResult.
     */
    public void analysisImage(Intent bridge) {
        OnProgressCommonCallback<String> observer = new OnProgressCommonCallback<String>(getView()) {
            @Override
            public void onResponse(@Nullable String response) {
                if (TextUtils.isEmpty(response)) {
                    getView().toast(R.string.unable_parse_picture);
                } else {
                    getView().onResult(response);
                }
            }

            @Override
            public void onException(@NotNull String s) {
                getView().toast(R.string.unable_parse_picture);
            }
        };
        // The image decoding runs inside the Observable, so it follows the schedulers that
        // RxUtils.applySchedulers sets rather than the caller's thread.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            emitter.onNext(decode(bridge.getData()));
            emitter.onComplete();
        })
                .compose(RxUtils.applySchedulers())
                .subscribe(observer);
    }

    public void sendCode(String code) {
        // The scanned code is posted as param with scene=more; the view receives only the result
        // part of the response.
        Zennelia.getInstance().user().getQRCodeEvent(new ParamsBuilder().put("scene", "more").put("param", code).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<QRCodeResponse>(getView()) {
                    @Override
                    public void onResponse(QRCodeResponse response) {
                        getView().getQRCodeResultSuccess(response.getResult());
                    }
                });
    }

    public void userWebLogin(Map<String, String> map){
        OnProgressRequestCallback<Response> callback = new OnProgressRequestCallback<Response>(getView()) {
            @Override
            public void onResponse(Response response) {
                getView().userWebLoginSuccess(response);
            }

            // userWebLoginFailed is called from onFinish after the base handling, not from an
            // error hook, so the view's inProgress reset follows every path on which the base
            // callback calls onFinish.
            @Override
            public void onFinish() {
                super.onFinish();
                getView().userWebLoginFailed();
            }
        };
        Zennelia.getInstance().user().webLogin(map)
                .compose(RxUtils.applySchedulers())
                .subscribe(callback);
    }

    /**
     * Decodes only QR codes, with UTF-8 as the text charset. The whole bitmap is copied into an
     * int array of width*height ARGB pixels, for example 12,000,000 ints (48 MB) for a 4000x3000
     * photo, then binarised with a global histogram. Returns null when ZXing finds no readable
     * code.
     */
    private String decodeQRCode(Bitmap bitmap) {
        //建立提示信息
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>(2);
        Vector<BarcodeFormat> decodeFormats = new Vector<>();
        if (decodeFormats.isEmpty()) {
            decodeFormats.addAll(DecodeFormatManager.getQrCodeFormats());
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        QRCodeReader reader = new QRCodeReader();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new GlobalHistogramBinarizer(source));
        Result result = null;
        try {
            result = reader.decode(binaryBitmap, hints);
        } catch (NotFoundException | ChecksumException | FormatException e) {
            e.printStackTrace();
        }
        if (result != null) {
            return result.getText();
        }
        return null;
    }

    /**
     * Any failure, including a Uri that cannot be opened or a stream BitmapFactory cannot turn
     * into a bitmap (the null bitmap makes decodeQRCode throw), is caught, logged when the Uri is
     * non-null, and yields null.
     */
    private String decode(Uri uri) {
        String scankResult = null;
        Bitmap bitmap = null;
        try {
            InputStream inputStream = App.getContext().getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(inputStream);
            scankResult = decodeQRCode(bitmap);
        } catch (Exception e) {
            if (uri != null) {
                Logger.e(TAG + "can not open file" + uri.toString(), e);
            }
        }
        return scankResult;
    }


}

/*
 * Fetches a share payload holding a background image URL and a QR code URL, downloads both,
 * decodes them into bitmaps and draws the QR code onto the background before handing the result to
 * the view. The reactive chain turns the response into two tagged URLs (1 for background, 2 for QR
 * code), downloads each while keeping its tag, and decodes each body in a map step. The bit mask
 * in status records which images have arrived, so the merge runs once both bits are set, whichever
 * download finishes first. The merged bitmap stays available through getMergeImg, and the two
 * source bitmaps are recycled after merging or on error.
 */
package net.zennelia.admin.module.setting.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import io.reactivex.Observable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressCommonCallback;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.admin.util.rxUtil.functions.RxBiFunction;
import net.zennelia.admin.util.rxUtil.functions.RxFunction;
import net.zennelia.lib.core.bean.BuhuobaoShareResponse;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ShareReplenishmentToolBarcodePresenter extends BasePresenter<ShareReplenishmentToolBarcodePresenter.ShareReplenishmentToolBarcodeView> {

    /**
     * Set only when both source images have been decoded; it outlives the request so the view can
     * fetch it later through getMergeImg.
     */
    Bitmap mergeImg;
    Bitmap backgroundImg, qrCodeImg;
    /**
     * Bit 1 marks the background as received and bit 2 the QR code, so the value 3 means both are
     * ready.
     */
    int status = 0;

    /**
     * The output takes the first bitmap's size, and the second is scaled into a fixed 278 by 278
     * pixel square from (236, 622) to (514, 900), measured in the background's own pixels.
     */
    private Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {
        Bitmap bmp = Bitmap.createBitmap(firstBitmap.getWidth(), firstBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawBitmap(firstBitmap, 0, 0, null);
        Rect rect = new Rect(236, 622, 514, 900);
        canvas.drawBitmap(secondBitmap, null, rect, null);
        canvas.save();
        canvas.restore();
        return bmp;
    }

    /**
     * Frees the decoded sources; the merged bitmap was drawn into its own new bitmap, so it
     * remains usable after this runs.
     */
    private void recycleBitmap() {
        if (backgroundImg != null) {
            backgroundImg.recycle();
        }
        if (qrCodeImg != null) {
            qrCodeImg.recycle();
        }
    }

    public Bitmap getMergeImg() {
        return mergeImg;
    }

    /**
     * 获取背景图和二维码并合成分享图
     */
    public void pluginGetBuhuobaoShare(Map<String, String> params) {
        // Cleared at the start of each request so bits left from an earlier run cannot trigger a
        // merge with only one new image.
        status = 0;
        getView().showProgress(false);
        Zennelia.getInstance().plugin()
                .getBuhuobaoShare(new ParamsBuilder().build())
                .flatMap(new RxFunction<BuhuobaoShareResponse, Observable<Tuple2<String, Integer>>>() {
                    @Override
                    public Observable<Tuple2<String, Integer>> call(BuhuobaoShareResponse buhuobaoShareResponse) {
                        // Each URL carries its tag through the downloads because flatMap can emit
                        // results in completion order rather than list order.
                        List<Tuple2<String, Integer>> list = Arrays.asList(
                                new Tuple2<>(buhuobaoShareResponse.img, 1),
                                new Tuple2<>(buhuobaoShareResponse.qr_code, 2)
                        );
                        return Observable.fromIterable(list);
                    }
                })
                .flatMap(new RxFunction<Tuple2<String, Integer>, Observable<Tuple2<ResponseBody, Integer>>>() {
                    @Override
                    public Observable<Tuple2<ResponseBody, Integer>> call(Tuple2<String, Integer> stringIntegerTuple2) {
                        // zip pairs the downloaded body with the tag it came with, so the decode
                        // step knows which slot to fill.
                        return Observable.zip(Zennelia.getInstance().plugin().dynamicUrlGetResponse(stringIntegerTuple2._1),
                                Observable.just(stringIntegerTuple2._2), new RxBiFunction<ResponseBody, Integer, Tuple2<ResponseBody,
                                        Integer>>() {
                                    @Override
                                    public Tuple2<ResponseBody, Integer> call(ResponseBody responseBody, Integer integer) {
                                        return new Tuple2<>(responseBody, integer);
                                    }
                                });
                    }
                })
                .map(new RxFunction<Tuple2<ResponseBody, Integer>, Observable>() {
                    @Override
                    public Observable call(Tuple2<ResponseBody, Integer> data) {
                        Bitmap bitmap = BitmapFactory.decodeStream(data._1.byteStream());
                        if (data._2 == 1) {
                            status |= 1;
                            backgroundImg = bitmap;
                        } else if (data._2 == 2) {
                            status |= 2;
                            qrCodeImg = bitmap;
                        }

                        // Example: if the QR code arrives first, status becomes 0 | 2 = 2 and
                        // nothing merges; when the background follows, 2 | 1 = 3 and the merge
                        // runs.
                        if (status == 3) {
                            mergeImg = mergeBitmap(backgroundImg, qrCodeImg);
                            getView().shareImg(mergeImg);
                            recycleBitmap();
                        }
                        // The subscriber's onResponse ignores this value; the work here is done
                        // through the fields and the view.
                        return Observable.empty();
                    }
                })
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressCommonCallback<Observable>(getView()) {
                    @Override
                    public void onException(@NotNull String exceptionMessage) {
                        // Releases whichever source bitmap had already been decoded before the
                        // failure, then asks the view to offer a retry.
                        recycleBitmap();
                        getView().retry();

                    }

                    @Override
                    public void onResponse(@Nullable Observable response) {
                    }
                });

    }


    public interface ShareReplenishmentToolBarcodeView extends IView {
        void shareImg(Bitmap img);

        void retry();
    }
}

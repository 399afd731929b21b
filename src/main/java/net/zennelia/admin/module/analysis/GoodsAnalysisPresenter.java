/*
 * Drives a goods analysis screen: it builds request parameters, sends goods detail, attachment,
 * status and mask-token requests through Zennelia's services, and reports each result to the
 * attached PullRefreshView. Every request goes through RxUtils.applySchedulers and is subscribed
 * with a callback that calls getView() when the response arrives. Attachment methods come in two
 * forms: plain ones only report to the view, while the NotJump ones carry a Flutter
 * MethodChannel.Result through to the view so the view can answer the caller. A batch of images is
 * uploaded one at a time, each accepted upload starting the next request.
 */
package net.zennelia.admin.module.analysis;

import android.text.TextUtils;

import com.solriro.alivideo.manager.VideoManager;

import io.flutter.plugin.common.MethodChannel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.base.callback.OnSimpleRequestCallback;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.admin.util.rxUtil.functions.RxFunction;
import net.zennelia.lib.core.bean.AttachmentResponse;
import net.zennelia.lib.core.bean.GoodsAnalysisXResponse;
import net.zennelia.lib.core.bean.GoodsBean;
import net.zennelia.lib.core.bean.MaskTokenResponse;
import net.zennelia.lib.core.bean.Response;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoodsAnalysisPresenter extends BasePresenter<GoodsAnalysisPresenter.PullRefreshView> {

    /**
     * Values for the show_staff_tab request parameter, kept in source only, so it marks which
     * strings are expected without any runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TabStaff {
        String Hide = "0";
        String Show = "1";
    }

    /**
     * Callbacks through which results reach the screen; the NotJump and delete variants take the
     * Flutter result so that the view, not this presenter, replies to the channel.
     */
    public interface PullRefreshView extends IView {
        void onDataNotFound(String message);

        void onDataRefresh(GoodsAnalysisXResponse response, Boolean isTabChange);

        void onGetAttachmentSuccess(AttachmentResponse response);

        void onGetAttachmentSuccessNotJump(AttachmentResponse response, MethodChannel.Result notResult);

        void addAttachmentSuccess(String from);

        void addAttachmentSuccessNotJump(String from,MethodChannel.Result notResult);

        void delAttachmentSuccess(String id,MethodChannel.Result result);
        void onChangeStatusSuccess();

        void getMaskTokenSuccess(String token);
    }

    /**
     * Signals that one image upload was accepted, so addAttachmentPicNotJump can send the next
     * name in the list.
     */
    public interface AttachmentListener{
        void onaAddAttachmentSuccess();
    }

    /**
     * Builds the detail query with type all and the transfer tab on, and passes it on with
     * isTabChange true; an empty id or skuId is left out of the request rather than sent blank.
     */
    public void getGoodsDetail(String id, String textOrBarcode, String skuId, String tabStaff) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        if (!TextUtils.isEmpty(id)) {
            paramsBuilder.put("id", id);
        }
        if (!TextUtils.isEmpty(skuId)) {
            paramsBuilder.put("sku_id", skuId);
        }
        paramsBuilder.put("type", "all");
        paramsBuilder.put("show_staff_tab", tabStaff);
        paramsBuilder.put("show_transfer_tab", 1);
        getGoodsDetail(paramsBuilder, true);
    }

    /**
     * Fetches the attachments of one goods item and hands the whole response to
     * onGetAttachmentSuccess.
     */
    public void getListData(String goodsId) {
        Zennelia.getInstance().goods()
                .getGoodsAttachment(new ParamsBuilder().put("goods_id", goodsId).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<AttachmentResponse>(getView()) {
                    @Override
                    public void onResponse(AttachmentResponse response) {
                        getView().onGetAttachmentSuccess(response);
                    }
                });
    }

    /**
     * Sends the same request as getListData, but passes the Flutter result along untouched so the
     * view can reply to it.
     */
    public void getListDataNotJump(String goodsId,MethodChannel.Result notResult) {
        Zennelia.getInstance().goods()
                .getGoodsAttachment(new ParamsBuilder().put("goods_id", goodsId).build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<AttachmentResponse>(getView()) {
                    @Override
                    public void onResponse(AttachmentResponse response) {
                        getView().onGetAttachmentSuccessNotJump(response,notResult);
                    }
                });
    }

//    添加图片/视频附件
    public void addAttachmentPic(String goodsId,String imageName,String accessType) {
        // Adds a single image and reports success through addAttachmentSuccess with "image" as its
        // source.
        ParamsBuilder paramsBuilder = new ParamsBuilder()
                .put("goods_id",goodsId)
                .put("type", "image")
                .put("image_name", imageName)
                .put("access_type",accessType);
        addAttachment(paramsBuilder,"image");
    }

    /**
     * Uploads names front to back, one request at a time. Example with ["a", "b", "c"]: "a" is
     * sent and removed, leaving ["b", "c"]; after it is accepted "b" is sent, leaving ["c"]; "c"
     * is then sent with isEnd true, and only its success calls addAttachmentSuccessNotJump.
     */
    public void addAttachmentPicNotJump(String goodsId,List<String> nameList,String accessType,MethodChannel.Result notResult) {
        List<String> attachments=new ArrayList<>();
        // An empty list sends no request and calls nothing back, so notResult is not answered from
        // this path.
        if(!nameList.isEmpty()){
            String imageName = nameList.get(0);
            boolean isEnd=false;
            // The list is consumed from the front and must be mutable; its last name is kept
            // rather than removed, and isEnd marks that upload as the final one.
            if(nameList.size()>1){
                nameList.remove(0);
            }else {
                isEnd=true;
            }
            ParamsBuilder paramsBuilder = new ParamsBuilder()
                    .put("goods_id",goodsId)
                    .put("type", "image")
                    .put("image_name", imageName)
                    .put("access_type",accessType);
            // The listener re-enters this method with the shortened list only after the server
            // accepts the current image, so uploads never overlap and a failed one ends the chain.
            addAttachmentNotJump(paramsBuilder,"image",notResult,isEnd, new AttachmentListener() {
                @Override
                public void onaAddAttachmentSuccess() {
                    addAttachmentPicNotJump(goodsId,nameList,accessType,notResult);
                }
            });

        }
    }

    public void addAttachmentVideo(String goodsId, String vid, String accessType) {
        ParamsBuilder paramsBuilder = new ParamsBuilder()
                .put("goods_id",goodsId)
                .put("type", "video")
                .put("vid", vid)
                .put("access_type",accessType);
        addAttachment(paramsBuilder,"video");
    }

    /**
     * Only the first id in vid is sent, so the list must hold at least one entry; isEnd is true,
     * so a success answers the view at once.
     */
    public void addAttachmentVideoNotJump(String goodsId, List<String> vid, String accessType,MethodChannel.Result notResult) {
        ParamsBuilder paramsBuilder = new ParamsBuilder()
                .put("goods_id",goodsId)
                .put("type", "video")
                .put("vid", vid.get(0))
                .put("access_type",accessType);
        addAttachmentNotJump(paramsBuilder,"video",notResult,true,null);
    }

    /**
     * Any type other than "image" is handled as a video.
     */
    public void attachment(String type,String goodsId, List<String> vid,String accessType,MethodChannel.Result notResult) {
        if("image".equals(type)){
            addAttachmentPicNotJump(goodsId,vid,accessType,notResult);
        }else {
            addAttachmentVideoNotJump(goodsId,vid,accessType,notResult);
        }
    }

    /**
     * Reports success with from, which tells the view whether an image or a video was added.
     */
    private void addAttachment(ParamsBuilder paramsBuilder, String from) {
        Zennelia.getInstance().goods()
                .addGoodsAttachment(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                        getView().addAttachmentSuccess(from);
                    }
                });
    }

    /**
     * isEnd decides what a success does: the final upload notifies the view with notResult, an
     * earlier one only calls listener, and a null listener makes a non-final success do nothing.
     */
    private void addAttachmentNotJump(ParamsBuilder paramsBuilder, String from, MethodChannel.Result notResult, boolean isEnd ,AttachmentListener listener) {
        Zennelia.getInstance().goods()
                .addGoodsAttachment(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(Response response) {
                      if(isEnd){
                          getView().addAttachmentSuccessNotJump(from,notResult);
                      }else {
                          if(listener!=null){
                              listener.onaAddAttachmentSuccess();
                          }
                      }
                    }
                });
    }

//    删除图片/视频附件
    public void delAttachment(String id,MethodChannel.Result result) {
        // Deletes one attachment and passes result to the view; a reply with err 0 reports the id,
        // any other reply reports an empty string instead.
        Zennelia.getInstance().goods()
                .delGoodsAttachment(new ParamsBuilder()
                        .put("id", id)
                        .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onException(@NotNull String message) {
                        super.onException(message);
                        // After the default handling in super, an exception or failure is reported
                        // to VideoManager as an unsuccessful delete of this id.
                        VideoManager.INSTANCE.deleteFinish(false,id);
                    }

                    @Override
                    public void onFailed(int errorCode, @NotNull String message) {
                        super.onFailed(errorCode, message);
                        VideoManager.INSTANCE.deleteFinish(false,id);
                    }

                    @Override
                    public void onResponse(Response response) {
                        if(response.err==0){
                            getView().delAttachmentSuccess(id,result);
                        }else {
                            getView().delAttachmentSuccess("",result);
                        }
                    }
                });
    }

    /**
     * Variant without a Flutter result: the view receives null as the result, and VideoManager
     * learns the outcome in every case, true after a reply and false on an exception or failure.
     */
    public void delAttachment(String id) {
        Zennelia.getInstance().goods()
                .delGoodsAttachment(new ParamsBuilder()
                        .put("id", id)
                        .build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onException(@NotNull String message) {
                        super.onException(message);
                        VideoManager.INSTANCE.deleteFinish(false,id);
                    }

                    @Override
                    public void onFailed(int errorCode, @NotNull String message) {
                        super.onFailed(errorCode, message);
                        VideoManager.INSTANCE.deleteFinish(false,id);
                    }


                    @Override
                    public void onResponse(Response response) {
                        // The view is updated before VideoManager is told that the delete
                        // succeeded.
                        getView().delAttachmentSuccess(id,null);
                        VideoManager.INSTANCE.deleteFinish(true,id);
                    }
                });
    }

    /**
     * A checked switch means enabled: isChecked true sends disable 0, false sends disable 1.
     */
    public void changeStatus(String id,boolean isChecked) {
        ParamsBuilder paramsBuilder = new ParamsBuilder();
        paramsBuilder.put("id", id);
        paramsBuilder.put("disable", isChecked?0:1);
        Zennelia.getInstance().goods()
                .disable(paramsBuilder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(@Nullable Response response) {
                        getView().onChangeStatusSuccess();
                    }
                });
    }

    public void getMaskToken() {
        Zennelia.getInstance().user()
                .getMaskToken(new ParamsBuilder().build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<MaskTokenResponse>(getView()) {
                    @Override
                    public void onResponse(MaskTokenResponse response) {
                        // The token is stored under "mask_token" in the user data object first,
                        // then passed to the view.
                        DataCenterManager.INSTANCE.getUserDataObject().set("mask_token",response.getToken());
                        getView().getMaskTokenSuccess(response.getToken());
                    }

                    @Override
                    public void onException(@NotNull String message) {
                        super.onException(message);
                        // An exception or failure clears any stored mask token through DataManager
                        // after the default handling has run.
                        DataManager.getInstance().clearMaskToken();
                    }

                    @Override
                    public void onFailed(int errorCode, @NotNull String message) {
                        super.onFailed(errorCode, message);
                        DataManager.getInstance().clearMaskToken();
                    }
                });
    }

    /**
     * Fetches goods analysis details and forwards isTabChange unchanged to onDataRefresh.
     */
    public void getGoodsDetail(ParamsBuilder paramsBuilder, boolean isTabChange) {
        Zennelia.getInstance().analysis()
                .getGoodsDetail(paramsBuilder.build())
                .map(new RxFunction<GoodsAnalysisXResponse, GoodsAnalysisXResponse>() {
                    @Override
                    public GoodsAnalysisXResponse apply(GoodsAnalysisXResponse goodsAnalysisResponse) throws Exception {
                        // Only a successful response is touched: its goods bean is marked with the
                        // app's foreign flag and handed to a GoodsAnalysisDataProcess whose
                        // instance is not kept, so only the constructor's work on goodsBean
                        // matters. This step runs inside the stream, before the result reaches
                        // onResponse.
                        if (goodsAnalysisResponse.isSuccess()) {
                            GoodsBean goodsBean = goodsAnalysisResponse.getGoods();
                            goodsBean.setForeign(AppTypeUtils.isForeign());
                            new GoodsAnalysisDataProcess(goodsBean);
                        }
                        return goodsAnalysisResponse;
                    }
                })
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnProgressRequestCallback<GoodsAnalysisXResponse>(getView()) {
                    @Override
                    public void onResponse(GoodsAnalysisXResponse response) {
                        getView().onDataRefresh(response, isTabChange);
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        // Error code 1000 goes to onDataNotFound in place of the default failure
                        // handling; every other code falls through to super.
                        if (errorCode == 1000) {
                            getView().onDataNotFound(message);
                            return;
                        }
                        super.onFailed(errorCode, message);
                    }


                });
    }
}

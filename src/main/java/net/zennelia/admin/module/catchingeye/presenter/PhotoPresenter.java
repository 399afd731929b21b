/*
 * Sends a photo, or a 3D model reference, for product recognition as a multipart upload. It also
 * fetches the available 3D models and saves a batch of attributes, and each result goes to
 * PhotoView. identification reads the template type, the user key and the account key from
 * DataManager to build its form parts. The other two methods send simple parameters through
 * ParamsBuilder. All three apply RxUtils schedulers and subscribe with an OnSimpleRequestCallback
 * bound to the view.
 */
package net.zennelia.admin.module.catchingeye.presenter;

import com.solriro.zennelia.common.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.callback.OnSimpleRequestCallback;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.catchingeye.view.PhotoView;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.BatchAttr;
import net.zennelia.lib.core.bean.Eye3DResponse;
import net.zennelia.lib.core.bean.EyeBatchAttrResponse;
import net.zennelia.lib.core.bean.IdentificationResponse;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

public class PhotoPresenter extends BasePresenter<PhotoView> {
    /**
     * When is3D is false, path must name a local image file and imgPath is unused. When true, path
     * is sent as model_url and imgPath as model_id. backgroundPath may be null.
     */
    public void identification(String path, boolean is3D, String imgPath, String backgroundPath) {
        List<MultipartBody.Part> parts = new ArrayList<>();

        String templateType = DataManager.getInstance().getEyeTemplateType();
        String image_version = "basic";
        // Same mapping as the auth-link request: null or any unrecognised type becomes "standard",
        // and only "3D" yields "3D".
        if (!"basic".equals(templateType)) {
            image_version = "standard";
            if (!"standard".equals(templateType) && "3D".equals(templateType)) {
                image_version = "3D";
            }
        }

        MultipartBody.Part key = MultipartBody.Part.createFormData("key", DataManager.getInstance().getUserKey());
        MultipartBody.Part image_versions = MultipartBody.Part.createFormData("image_version", image_version);
        // category_id is sent as this fixed value on every request.
        MultipartBody.Part category_id = MultipartBody.Part.createFormData("category_id", "10166");

        // A null background adds no part. When a background is given, its file part is added
        // first, so a non-3D request then carries two parts named "file", background before photo.
        if (null != backgroundPath) {
            File file = new File(backgroundPath);
            // The upload name is the MD5 of the account key joined with the current time in
            // milliseconds, plus ".jpg", whatever the real file format is.
            MultipartBody.Part file_to_background = MultipartBody.Part.createFormData("file", FileUtils.md5(DataManager.getInstance().getAccountKey() + System.currentTimeMillis()) + ".jpg", RequestBody.create(MediaType.parse("image/*"), file));
            parts.add(file_to_background);
        }

        // A 3D request uploads no photo and sends only the model id and model URL as text fields.
        if (is3D) {
            MultipartBody.Part model_id = MultipartBody.Part.createFormData("model_id", imgPath);
            parts.add(model_id);
            MultipartBody.Part model_url = MultipartBody.Part.createFormData("model_url", path);
            parts.add(model_url);
        } else {
            File file = new File(path);
            MultipartBody.Part file_to = MultipartBody.Part.createFormData("file", FileUtils.md5(DataManager.getInstance().getAccountKey() + System.currentTimeMillis()) + ".jpg", RequestBody.create(MediaType.parse("image/*"), file));
            parts.add(file_to);
        }

        // The text fields key, image_version and category_id always follow any file parts.
        parts.add(key);
        parts.add(image_versions);
        parts.add(category_id);

        Zennelia.getInstance().goods().identify1688Goods(parts)
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<IdentificationResponse>(getView()) {

                    @Override
                    public void onFailed(int code, String message) {
                        PhotoPresenter.this.getView().eyeFailed(message);
                    }

                    @Override
                    public void onResponse(IdentificationResponse data) {
                        PhotoPresenter.this.getView().eyeSuccess(data.getData());
                    }

                    // Any thrown error is shown as the localized catching_fail text rather than
                    // the exception's own message, so the view always receives a readable string.
                    @Override
                    public void onError(@NotNull Throwable e) {
                        PhotoPresenter.this.getView().eyeFailed(ConstantKeyManager.INSTANCE.getKeyText(R.string.catching_fail));
                    }
                });
    }

    public void get3DPhoto() {
        ParamsBuilder builder = new ParamsBuilder();
        // The model list is always requested with image_version fixed to "3D", whatever template
        // is stored.
        builder.put("image_version", "3D");
        Zennelia.getInstance().goods().get16883DModels(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<Eye3DResponse>(getView()) {
                    @Override
                    public void onFailed(int code, String message) {
                        PhotoPresenter.this.getView().get3DModelsFailed(message);
                    }

                    @Override
                    public void onResponse(Eye3DResponse data) {
                        // The models sit two levels down, inside the response's data object.
                        PhotoPresenter.this.getView().get3DModels(data.getData().getProduct3DModels());
                    }
                });
    }

    public void batchAddAttr(List<BatchAttr> list) {
        ParamsBuilder builder = new ParamsBuilder();
        // The whole attribute list travels as one JSON string under the single key "attributes".
        builder.put("attributes", GsonUtils.getInstance().beanToJson(list));
        Zennelia.getInstance().goods().batchAdd1688Attr(builder.build())
                .compose(RxUtils.applySchedulers())
                .subscribe(new OnSimpleRequestCallback<EyeBatchAttrResponse>(getView()) {
                    @Override
                    public void onFailed(int code, String message) {
                        PhotoPresenter.this.getView().batchFailed(message);
                    }

                    @Override
                    public void onResponse(EyeBatchAttrResponse data) {
                        // On success the view receives the ids returned by the server for the
                        // added attributes.
                        PhotoPresenter.this.getView().batchSuccess(data.getAttr_ids());
                    }
                });
    }
}

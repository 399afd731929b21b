/*
 * Runs three independent requests: the template for a shop and printer kind, the layouts for a
 * printer kind, and the save. Each uses the progress callback with the view and forwards only the
 * useful part of the answer. The save starts from the loaded TemplateDetailBean, serialized to
 * JSON, and overwrites a few keys from the screen before sending it as one string.
 */
package net.zennelia.admin.module.setting.presenter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.ShopQrcode;
import net.zennelia.lib.core.bean.TemplateDetailBean;
import net.zennelia.lib.core.bean.TemplateDetailResponse;
import net.zennelia.lib.core.bean.TemplateType;
import net.zennelia.lib.core.bean.TemplateTypeResponse;
import net.zennelia.admin.util.SimpleGson;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter of TemplateDetailActivity: loads the receipt template of one shop and printer kind
 * (1: 80 mm, 2: 110 mm), the template layouts that kind offers, and saves the edited template.
 */
public class TemplateDetailPresenter extends BasePresenter<TemplateDetailPresenter.TemplateDetailView> {

    public interface TemplateDetailView extends IView {
        void onSuccess(TemplateDetailBean info);

        void getTemplateType(List<TemplateType> templateTypeList);

        void onFinish(Response response, int code);
    }

    public void dataSync(long shopId, int printerType) {
        Zennelia.getInstance().user().getPrintTemplate(new ParamsBuilder()
                .put("shop_id", shopId)
                .put("printer_type", printerType)
                .build())
                .compose(RxUtils.<TemplateDetailResponse>applySchedulers())
                .subscribe(new OnProgressRequestCallback<TemplateDetailResponse>(getView()) {
                    @Override
                    public void onResponse(@NotNull TemplateDetailResponse response) {
                        // The view receives only the info part, not the wrapping response.
                        getView().onSuccess(response.getInfo());
                    }
                });
    }

    public void getTemplateType(int printerType) {
        Zennelia.getInstance().user().getTemplateType(new ParamsBuilder()
                .put("printer_type", printerType)
                .build())
                .compose(RxUtils.<TemplateTypeResponse>applySchedulers())
                .subscribe(new OnProgressRequestCallback<TemplateTypeResponse>(getView()) {
                    @Override
                    public void onResponse(@NotNull TemplateTypeResponse response) {
                        getView().getTemplateType(response.getList());
                    }
                });
    }

    /**
     * The two header lines, the title and the QR codes (at most three, in list order as
     * shop_qrcode, shop_qrcode_1, shop_qrcode_2) are taken from the screen's fields; everything else
     * from info. code goes back unchanged to onFinish.
     */
    public void onSaveClick(TemplateDetailBean info, String line1, String line2, long shopId, int printerType,
                            List<ShopQrcode> qrCodeList, String title, final int code) {
        // Serializing info first keeps every field the screen did not edit; the keys set below
        // replace the bean's values for line, title and the QR codes.
        JsonObject json = SimpleGson.getInstance().toJsonTree(info).getAsJsonObject();
        // line is always a two-element array, even when a line is missing; for example, line1
        // Welcome and line2 null give an array holding Welcome and a JSON null.
        JsonArray line = new JsonArray();
        line.add(line1);
        line.add(line2);
        json.add("line", line);
        json.addProperty("title", title);
        // Slot i of the list maps to key i. With a list of two codes, shop_qrcode and
        // shop_qrcode_1 are filled and shop_qrcode_2 is removed; codes beyond the third are
        // ignored.
        String[] qrKeys = {"shop_qrcode", "shop_qrcode_1", "shop_qrcode_2"};
        for (int i = 0; i < qrKeys.length; i++) {
            if (qrCodeList != null && i < qrCodeList.size() && qrCodeList.get(i) != null) {
                json.add(qrKeys[i], SimpleGson.getInstance().toJsonTree(qrCodeList.get(i)));
            } else {
                // Removing the key, rather than leaving the bean's value, makes a QR code dropped
                // on screen disappear from the saved template; a null list clears all three keys.
                json.remove(qrKeys[i]);
            }
        }
        // The whole template travels as one JSON string under info, next to the shop and printer
        // kind that select which template is written.
        Zennelia.getInstance().user().setPrintTemplate(new ParamsBuilder()
                .put("shop_id", shopId)
                .put("printer_type", printerType)
                .put("info", json.toString())
                .build())
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(@NotNull Response response) {
                        getView().onFinish(response, code);
                    }
                });
    }
}

/*
 * onSaveClick walks the rows in display order, skipping rows without a category. From the same
 * categories it builds two parallel results: a JSON array sent under "goods_box" and a list kept
 * for the success callback. Once the server accepts, that list goes to DataManager's
 * onCustomCategoriesSync before the view is told, so the cache holds exactly what was sent.
 */
package net.zennelia.admin.module.setting.presenter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.module.setting.ProductSaleSettingActivity;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.CustomGoodsCategory;
import net.zennelia.lib.core.bean.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter of ProductSaleSettingActivity: sends the sale categories (goods boxes) as a JSON list
 * of {name, show, desc}; header and spacer rows carry no category and are skipped. The rows edit
 * copies of the cached categories, so those copies are stored back on success.
 */
public class ProductSaleSettingPresenter extends BasePresenter<ProductSaleSettingPresenter.ProductSaleSettingView> {

    public interface ProductSaleSettingView extends IView {
        void goodsSetGoodsBoxResult(Response response);
    }

    public void onSaveClick(List<ProductSaleSettingActivity.HolderData> data) {
        JsonArray boxes = new JsonArray();
        // Collected alongside the JSON, so the cache update matches the sent boxes one for one and
        // in the same order.
        final List<CustomGoodsCategory> categories = new ArrayList<>();
        for (ProductSaleSettingActivity.HolderData row : data) {
            CustomGoodsCategory category = row.data;
            if (category == null) {
                continue;
            }
            categories.add(category);
            JsonObject box = new JsonObject();
            box.addProperty("name", category.getName());
            // show is sent as 1 or 0 and a missing desc as an empty string, so every box has all
            // three fields; example: a shown category with no desc becomes a box with show 1 and
            // desc "".
            box.addProperty("show", category.isShow() ? 1 : 0);
            box.addProperty("desc", category.getDesc() == null ? "" : category.getDesc().getName());
            boxes.add(box);
        }
        Zennelia.getInstance().goods().setGoodsBox(new ParamsBuilder()
                .put("goods_box", boxes.toString())
                .build())
                .compose(RxUtils.<Response>applySchedulers())
                .subscribe(new OnProgressRequestCallback<Response>(getView()) {
                    @Override
                    public void onResponse(@NotNull Response response) {
                        DataManager.getInstance().onCustomCategoriesSync(categories);
                        getView().goodsSetGoodsBoxResult(response);
                    }
                });
    }
}

/*
 * Drives the goods edit screen: it sends add, update, get, duplicate-reference and save-color
 * requests through the Zennelia goods and user services on RxUtils schedulers, and passes each
 * result to a GoodsEditView. getSections builds the ordered list of form section ids from the
 * enabled plugins, the cached categories and the create or edit mode. As a side effect it records
 * where the mall category sections begin, which getBhbCatItemPosition reports afterwards.
 * setGoodsInfo copies recognised picture data into a GoodsBean, pushes sizes, colors and images to
 * the view, and then re-syncs the m_category categories.
 */
package net.zennelia.admin.module.goods.presenter;

import android.net.Uri;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.gmbase.DataCenterManager;
import net.zennelia.admin.base.BasePresenter;
import net.zennelia.admin.base.IView;
import net.zennelia.admin.base.callback.OnProgressRequestCallback;
import net.zennelia.admin.base.callback.OnSimpleRequestCallback;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.Zennelia;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.util.NumberFormatUtils;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.lib.core.bean.BrandBean;
import net.zennelia.lib.core.bean.CategoriesResponse;
import net.zennelia.lib.core.bean.Color;
import net.zennelia.lib.core.bean.ColorResponse;
import net.zennelia.lib.core.bean.GoodsBean;
import net.zennelia.lib.core.bean.GoodsCreateResponse;
import net.zennelia.lib.core.bean.GoodsInfoResponse;
import net.zennelia.lib.core.bean.IdentifyPicCreateData;
import net.zennelia.lib.core.bean.InfoBean;
import net.zennelia.lib.core.bean.MCategoryBean;
import net.zennelia.lib.core.bean.Response;
import net.zennelia.lib.core.bean.SeasonBean;
import net.zennelia.lib.core.bean.YearBean;

/**
 * 编辑商品
 */

public class GoodsEditPresenter extends BasePresenter<GoodsEditPresenter.GoodsEditView> {

    /**
     * Index of section 12 in the list from the last getSections call. It stays -1 until a call
     * includes the mall sections and keeps its last value if a later call leaves them out.
     */
    private int bhbCatItemPosition = -1;

    /**
     * Creates a goods item. On success it remembers the pack quantity that was used so the next
     * creation can reuse it, then reports the response along with needContinue.
     */
    public void goodsAdd(final Map<String, String> params, final boolean needContinue) {
        Zennelia.getInstance().goods().add(params).compose(RxUtils.applySchedulers()).subscribe(new OnProgressRequestCallback<GoodsCreateResponse>(getView()) {
            @Override
            public void onResponse(GoodsCreateResponse response) {
                //记录每次新建的商品产品包数量
                int numPerPack = 1;
                // A missing or non-numeric num_per_pack makes parseInt throw; the exception is
                // swallowed and 1 is stored instead.
                try {
                    numPerPack = Integer.parseInt(params.get("num_per_pack"));
                }
                catch (Exception e) {
                }
                // Stored as a string under new_product_packet in the user settings object.
                DataCenterManager.INSTANCE.getUserSettingObject().set("new_product_packet", String.valueOf(numPerPack));
                getView().goodsAddResult(response, needContinue);
            }
        });
    }

    public void goodsUpdate(final Map<String, String> params) {
        Zennelia.getInstance().goods().update(params).compose(RxUtils.applySchedulers()).subscribe(new OnProgressRequestCallback<Response>(getView()) {
            @Override
            public void onResponse(Response response) {
                getView().goodsUpdateResult(response);
            }
        });
    }

    /**
     * 判断货号是否重复
     *
     * @param itemRef
     */
    public void checkItemRef(String itemRef, long groupId) {
        // The duplicate check is limited to the given goods group.
        Map<String, String> params = new ParamsBuilder().put("goods_group_id", groupId).put("item_ref", itemRef).build();
        Zennelia.getInstance().goods().checkItemRef(params).compose(RxUtils.applySchedulers()).subscribe(new OnSimpleRequestCallback<Response>(getView()) {
            @Override
            public void onFailed(int code, String msg) {
                // Only code 6020 means the reference is already taken. Any other failure code
                // produces no view callback, because this override does not call super.
                if (code == 6020) {
                    getView().itemRefIsRepeat(true);
                }
            }

            @Override
            public void onResponse(Response response) {
                // Any successful response means the reference is free.
                getView().itemRefIsRepeat(false);
            }
        });
    }

    public void userSaveColor(Map<String, String> params) {
        // Saves a user color, shows progress while it runs, and passes the response to the view.
        Zennelia.getInstance().user().saveColor(params).compose(RxUtils.applySchedulers()).subscribe(new OnProgressRequestCallback<ColorResponse>(getView()) {
            @Override
            public void onResponse(ColorResponse response) {
                getView().userSaveColorResult(response);
            }
        });
    }

    /**
     * 根据章节区域获得栏位数据
     *
     * @param isEdit 是否是编辑
     * @return
     */
    public List<Integer> getSections(boolean isEdit, boolean isMachineCreate) {
        // section ids are added in display order, each gated by its plugin id
        List<Integer> sections = new ArrayList<>();
        // Example with no plugins enabled, empty brand, year, season and m_category caches, and
        // isEdit and isMachineCreate both false: the result is [0, 1, 18, 7, 20, 15, 16, 17].
        sections.add(0);
        sections.add(1);
        //这里判断编辑隐藏
        if (isEdit) {
            // In edit mode, section 2 needs plugin 132 plus purchasing enabled in the environment.
            if (DataManager.getInstance().isPluginEnable(132) && DataManager.getInstance().getEnvironment().purchaseEnable()) {
                sections.add(2);
            }
        }
        else {
            // When creating, section 2 additionally requires plugin 201 to be off.
            if (!DataManager.getInstance().isPluginEnable(201) && DataManager.getInstance().isPluginEnable(132) && DataManager.getInstance()
                    .getEnvironment()
                    .purchaseEnable()) {
                sections.add(2);
            }
        }

        if (DataManager.getInstance().isPluginEnable(230)) {
            sections.add(24);
        }
        // Section 18 is always present, right after the optional 24.
        sections.add(18);

        if (isMachineCreate) {
            sections.add(3);
        }

        // Section 21 needs both plugin 209 and machine creation.
        if (DataManager.getInstance().isPluginEnable(209) && isMachineCreate) {
            sections.add(21);
        }

        if (DataManager.getInstance().isPluginEnable(149)) {
            sections.add(4);
        }

        if (DataManager.getInstance().isPluginEnable(217)) {
            sections.add(22);
        }

        if (DataManager.getInstance().isPluginEnable(109)) {
            sections.add(5);
        }

        if (DataManager.getInstance().isPluginEnable(110)) {
            sections.add(6);
        }

        sections.add(7);
        // Section 19 needs cached m_category entries and plugin 199. Sections 8, 9 and 10 below
        // depend only on whether the brand, year and season caches are non-empty.
        if (!DataManager.getInstance().getCategories("m_category").isEmpty() && DataManager.getInstance().isPluginEnable(199)) {
            sections.add(19);
        }

        sections.add(20);
        if (DataManager.getInstance().isPluginEnable(208)) {
            sections.add(23);
        }
        if (!DataManager.getInstance().getCategories("brand").isEmpty()) {
            sections.add(8);
        }
        if (!DataManager.getInstance().getCategories("year").isEmpty()) {
            sections.add(9);
        }
        if (!DataManager.getInstance().getCategories("season").isEmpty()) {
            sections.add(10);
        }
        if (DataManager.getInstance().isPluginEnable(123)) {
            sections.add(11);
        }
        //这里得到微商城分类和属性
        if (DataManager.getInstance().isPluginEnable(128) && (DataManager.getInstance().isRealWXshowEnable() || DataManager.getInstance()
                .isPluginEnable(191))) {
            // The size is read before adding, so it equals the index of 12; section 13 always
            // follows at the next index.
            bhbCatItemPosition = sections.size();
            sections.add(12);
            sections.add(13);
        }
        sections.add(15);
        sections.add(16);
        sections.add(17);
        if (DataManager.getInstance().isPluginEnable(136)) {
            sections.add(14);
        }
        return sections;
    }

    /**
     * Fetches a goods item. Not-found (code 1000) goes to onDataNotFound, and all other failures
     * fall back to the callback's default handling.
     */
    public void goodsGet(final boolean needContinue, Map<String, String> params) {
        Zennelia.getInstance().goods().get(params).compose(RxUtils.applySchedulers()).subscribe(new OnProgressRequestCallback<GoodsInfoResponse>(getView()) {
            @Override
            public void onResponse(GoodsInfoResponse response) {
                getView().goodsGetResult(response, needContinue);
            }

            @Override
            public void onFailed(int code, String msg) {
                if (code == 1000) {
                    getView().onDataNotFound(msg);
                }
                else {
                    super.onFailed(code, msg);
                }
            }
        });
    }

    /**
     * 设置商品信息
     */
    public void setGoodsInfo(GoodsBean goodsBean, IdentifyPicCreateData data) {
        // Scalar fields are copied as they are. Category, season, brand and year are each copied
        // only when present, so a missing one keeps the bean's existing value.
        goodsBean.setItemRef(data.getItemRef());
        goodsBean.setGoodsFrom(data.getGoodsFrom());
        goodsBean.setStcRecogniseId(data.getStcRecogniseId());
        goodsBean.setRemark_material(data.getMaterial());
        //大类
        if (data.getMCat() != null) {
            MCategoryBean mCategoryBean = new MCategoryBean();
            mCategoryBean.setId(data.getMCat().getId());
            mCategoryBean.setName(data.getMCat().getName());
            goodsBean.setMCategory(mCategoryBean);
            goodsBean.setMCatId(data.getMCat().getId());
        }
        if (data.getSeason() != null) {
            SeasonBean seasonBean = new SeasonBean();
            // The nested bean gets the id converted to a long, while the goods bean keeps the raw
            // string id.
            seasonBean.setId(NumberFormatUtils.strToLong(data.getSeason().getId()));
            seasonBean.setName(data.getSeason().getName());
            goodsBean.setSeason(seasonBean);
            goodsBean.setSeason_id(data.getSeason().getId());
        }
        if (data.getBrand() != null) {
            BrandBean brandBean = new BrandBean();
            brandBean.setId(NumberFormatUtils.strToLong(data.getBrand().getId()));
            brandBean.setName(data.getBrand().getName());
            goodsBean.setBrand(brandBean);
            goodsBean.setBrandId(data.getBrand().getId());
        }
        if (data.getYear() != null) {
            YearBean yearBean = new YearBean();
            yearBean.setId(NumberFormatUtils.strToLong(data.getYear().getId()));
            yearBean.setName(data.getYear().getName());
            goodsBean.setYear(yearBean);
            goodsBean.setYearId(data.getYear().getId());
        }
        List<String> sizes = data.getSizeArr();
        // An empty list is sent when no sizes were recognised, so the view always receives a list
        // and never null.
        if (sizes != null && sizes.size() > 0) {
            getView().setSizes(sizes);
        }
        else {
            getView().setSizes(new ArrayList<>());
        }

        boolean needSelect = false;
        List<Color> colors = data.getColorArr();
        // Every recognised color is added, and only the first one becomes the selected color;
        // needSelect ends up true only if at least one color exists.
        if (colors != null && colors.size() > 0) {
            for (Color color : colors) {
                getView().addColor(color);
                if (!needSelect) {
                    getView().setSelectColorId(color.id);
                    needSelect = true;
                }
            }
        }
        // Images are pushed only when a color was selected, so recognition data without colors
        // never sets photos.
        setStockFirstItemImage(data, needSelect);
        // The type parameter is a JSON array string such as ["m_category"], which refreshes just
        // that category list.
        JsonArray jsonArray = new JsonArray();
        jsonArray.add("m_category");
        refreshCategory(jsonArray.toString());
    }

    public void setStockFirstItemImage(IdentifyPicCreateData data, boolean setSelectColor) {
        // Nothing reaches the view unless data is non-null, setSelectColor is true and there is at
        // least one image Uri.
        if (data != null && setSelectColor) {
            List<Uri> uris = data.getImg();
            if (uris != null && uris.size() > 0) {
                getView().onPhotoReceiver(uris);
            }
        }
    }

    /**
     * 刷新大类目
     *
     * @param type
     */
    public void refreshCategory(String type) {
        // Syncs the category lists named in the JSON array string `type`. The response only
        // updates DataManager's cache and triggers no view callback.
        Map<String, String> params = new ParamsBuilder().put("type", type).build();
        Zennelia.getInstance().user().syncCategories(params).compose(RxUtils.applySchedulers()).subscribe(new OnSimpleRequestCallback<CategoriesResponse>(getView()) {
            @Override
            public void onResponse(CategoriesResponse response) {
                DataManager.getInstance().onCategoriesSync(response.getAttrMap(), response.getList(), response.getAttrAlias());

            }
        });
    }

    /**
     * 加载数据
     *
     * @param itemID
     * @param needContinue 是否需要复制
     */
    public void loadData(String itemID, boolean needContinue) {
        // The id parameter is handed to goodsGet; needContinue comes back with the result in
        // goodsGetResult.
        final Map<String, String> params = new ParamsBuilder().put("id", itemID).build();
        goodsGet(needContinue, params);
    }

    /**
     * Only meaningful after getSections has run; -1 means the mall sections have not been
     * included.
     */
    public int getBhbCatItemPosition() {
        return bhbCatItemPosition;
    }

    /**
     * Callbacks the presenter invokes on the main thread once each request finishes, plus the
     * setters setGoodsInfo uses to fill the form.
     */
    public interface GoodsEditView extends IView {
        //成功添加商品后返回的结果
        void goodsAddResult(GoodsCreateResponse response, boolean isContinue);

        //获取商品详情的结果
        void goodsGetResult(GoodsInfoResponse response, boolean isContinue);

        void onPhotoReceiver(List<Uri> uriList);

        //更新商品结果
        void goodsUpdateResult(Response response);

        //判断货号返回结果
        void itemRefIsRepeat(boolean isRepeat);

        //新增颜色
        void addColor(Color color);

        //设置尺码
        void setSizes(List<String> size);

        //设置选中颜色id
        void setSelectColorId(long id);

        //添加颜色返回的结果
        void userSaveColorResult(ColorResponse response);

        //传入的更新对象，获取不到在线数据
        void onDataNotFound(String message);

    }
}

/*
 * Builds the transfer-order filter menu on top of BaseMenuAdapter. addSection registers five
 * sections (shop, category, brand, year and season) under fixed indexes, and addParams and
 * getTitle read the selections back from mSections using the same indexes. The category section is
 * read directly here, while the others go through the shared addParams and appendTitle helpers.
 * removeSection drops every selection.
 */
package net.zennelia.admin.module.finance.order.transfer;

import android.content.Context;

import java.util.Map;

import net.zennelia.admin.R;
import net.zennelia.admin.module.main.BaseMenuAdapter;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.lib.core.bean.CategoryBean;
import net.zennelia.lib.core.bean.FilterBean;
import net.zennelia.lib.core.bean.PaymentBean;

public class TransferOrderFiltersAdapter extends BaseMenuAdapter {

    /**
     * These indexes link addSection to the lookups in addParams and getTitle, so all three must
     * use the same numbers.
     */
    private static final int SHOP = 0;
    private static final int CATEGORIES = 1;
    private static final int BRANDS = 2;
    private static final int YEARS = 3;
    private static final int SEASONS = 4;

    public TransferOrderFiltersAdapter(Context context) {
        super(context);
    }

    @Override
    public void addParams(Map<String, String> params) {
        addParams(SHOP, "shop_id", params);
        // An id of -1 sends no category. Any other id is sent under both
        // "category" and "cat_id".
        final Tuple2 categoryTuple2 = mSections.get(CATEGORIES);
        if (categoryTuple2 != null) {
            final CategoryBean category = (CategoryBean) categoryTuple2._1;
            final long id = category.getId();
            if (id != -1) {
                final String value = String.valueOf(id);
                params.put("category", value);
                params.put("cat_id", value);
            }
        }
        addParams(BRANDS, "brand_id", params);
        addParams(YEARS, "year_id", params);
        addParams(SEASONS, "season_id", params);
    }

    @Override
    public void addSection() {
        filterData.addShops(SHOP);
        filterData.addCategories(CATEGORIES, true);
        filterData.addBrands(BRANDS);
        filterData.addYears(YEARS);
        filterData.addSeasons(SEASONS);
    }

    @Override
    public int getMipmapRes(FilterBean filterBean) {
        // A PaymentBean gets the payment icon; every other filter gets the list icon.
        if (filterBean instanceof PaymentBean) {
            return R.mipmap.ic_all_payment;
        }
        return R.mipmap.ic_list;
    }

    @Override
    public String getTitle() {
        // The title is built in section order: shop, category, brand, year and season.
        StringBuilder menuTitle = new StringBuilder();

        appendTitle(SHOP, menuTitle);
        final Tuple2 categoryTuple2 = mSections.get(CATEGORIES);
        if (categoryTuple2 != null) {
            // When the shop has already written text, a category other than -1 is put in front
            // with a dot. For example, category "Shoes" gives a title that starts "Shoes·"
            // followed by the shop text. With no shop text, the category name is appended as it
            // is, even when its id is -1.
            if (menuTitle.length() > 0) {
                final CategoryBean categoryBean = (CategoryBean) categoryTuple2._1;
                if (categoryBean.getId() != -1) {
                    menuTitle.insert(0, categoryBean.getCategory() + "·");
                }
            } else {
                final CategoryBean category = (CategoryBean) categoryTuple2._1;
                menuTitle.append(category.getCategory());
            }
        }
        appendTitle(BRANDS, menuTitle);
        appendTitle(YEARS, menuTitle);
        appendTitle(SEASONS, menuTitle);

        return menuTitle.toString();
    }

    @Override
    public void removeSection() {
        // Clears every section selection at once.
        mSections.clear();
    }
}

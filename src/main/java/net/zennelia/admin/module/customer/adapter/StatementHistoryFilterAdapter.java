/*
 * Builds the statement-history filter menu on top of BaseMenuAdapter, with two sections: shops
 * under key SHOP and customer addresses under key ADDRESS. addSection loads both sections, and
 * addParams copies each section's choice into request parameters as shop_id and address_id.
 * getSubTitle and getAddressTitle turn the current choices into labels and fall back to "all"
 * texts when nothing is chosen.
 */
package net.zennelia.admin.module.customer.adapter;

import android.content.Context;

import com.wansir.lib.logger.Logger;

import java.util.List;
import java.util.Map;

import net.zennelia.admin.R;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.main.BaseMenuAdapter;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.lib.core.bean.AddressInfoBean;
import net.zennelia.lib.core.bean.CustomerAddressUpload;
import net.zennelia.lib.core.bean.FilterBean;
import net.zennelia.lib.core.bean.ShopBean;

public class StatementHistoryFilterAdapter extends BaseMenuAdapter {
    private static final int ADDRESS = 1;
    private static final int SHOP = 0;
    private List<CustomerAddressUpload> address;
    public StatementHistoryFilterAdapter(Context context) {
        super(context);
    }
    public StatementHistoryFilterAdapter(Context context, List<CustomerAddressUpload> address,long customerClientGroupId) {
        super(context, true);
        this.customerClientGroupId = customerClientGroupId;
        this.address = address;

        // customerClientGroupId and address, both read by addSection, are assigned before
        // prepare() is called.
        prepare();
    }

    @Override
    public String getSubTitle() {
        // refresh() runs first, so the shop section read next reflects the latest selection.
        refresh();
        Tuple2 shop = mSections.get(SHOP);
        // When coming from a statement with no shop picked, the label is the first known shop's
        // name rather than the all-shops text.
        if (fromStatement && shop==null){
            return DataManager.getInstance().getShops().get(0).getName();
        }
        return shop == null ? ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_chose_allShop) : ((ShopBean) shop._1).getName();
    }

    @Override
    public String getTitle() {
        Logger.d("OrderFilterAdapter getSubTitle");
        StringBuilder title = new StringBuilder();
        // Nothing is appended, so the title is always an empty string.
        return title.toString();
    }

    @Override
    public void addParams(Map<String, String> params) {
        addParams(SHOP, "shop_id", params);
        addParams(ADDRESS, "address_id", params);
    }

    @Override
    public void addSection() {
        Logger.d("OrderFilterAdapter addShops");
        // The shop section is scoped by the customer's client group id, and the address section is
        // built from the list given to the constructor.
        filterData.addShops(SHOP, customerClientGroupId);
        filterData.addAddressInfo(ADDRESS, address);
    }

    @Override
    public void removeSection() {

    }

    public String getAddressTitle(){
        Tuple2 address = mSections.get(ADDRESS);
        // The chosen entry sits in the tuple's first slot and is cast to AddressInfoBean to read
        // its name.
        return address == null ? ConstantKeyManager.INSTANCE.getKeyText(R.string.Client_allAddress) : ((AddressInfoBean) address._1).getName();
    }
    @Override
    public int getMipmapRes(FilterBean bean) {
        // Both branches return the same icon, so every bean gets ic_list.
        if (bean instanceof AddressInfoBean){
            return R.mipmap.ic_list;
        }else {
            return R.mipmap.ic_list;
        }
    }
}

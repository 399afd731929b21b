/*
 * Builds the order-list filter menu. addSection registers shop, order type, order status, payment,
 * shipping, address, staff, port and tag sections under fixed integer keys, and every other method
 * reads the entries stored in mSections under those same keys. getTitle and getSubTitle turn the
 * entries into display text, addParams turns them into request parameters, and setOrderTypeChoose
 * swaps the order-type entry from code. The inherited fromStatement flag switches between order
 * mode and statement mode. It changes which sections exist, how payment and shipping ids are read,
 * and which key the port filter is sent under.
 */
package net.zennelia.admin.module.main;

import android.content.Context;
import android.text.TextUtils;

import com.wansir.lib.logger.Logger;

import java.util.List;
import java.util.Map;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.lib.core.bean.AddressInfoBean;
import net.zennelia.lib.core.bean.CustomerAddressUpload;
import net.zennelia.lib.core.bean.FilterBean;
import net.zennelia.lib.core.bean.Order;
import net.zennelia.lib.core.bean.OrderStatusBean;
import net.zennelia.lib.core.bean.OrderTagBean;
import net.zennelia.lib.core.bean.OrderTypeBean;
import net.zennelia.lib.core.bean.PaymentStatusBean;
import net.zennelia.lib.core.bean.ShipStatusBean;
import net.zennelia.lib.core.bean.ShopBean;
import net.zennelia.lib.core.bean.StaffBean;
import net.zennelia.lib.core.bean.StaffPortBean;

public class OrderFilterAdapter extends BaseMenuAdapter {
    /**
     * Customer addresses passed to addSection for the address section; only the three-argument
     * constructor assigns it, so with the one-argument constructor it stays null.
     */
    private List<CustomerAddressUpload> address;
    /**
     * Section keys: each value ties a section registered in addSection to the entry that getTitle,
     * addParams, getAddressTitle and removeSection look up in mSections, so a key must be the same
     * in all of them.
     */
    private static final int SHOP = 0;
    //单据类型
    private static final int ORDER_TYPE = 1;
    //单据状态
    private static final int ORDER_STATUS = 2;
    //收款状态
    private static final int PAYMENT_STATUS = 3;
    //发货状态
    private static final int SHIP_STATUS = 4;
    /**
     * Address section; it is registered only in statement mode, and removeSection does not clear
     * it.
     */
    private static final int ADDRESS = 5;
    //业务员
    private static final int STAFF = 6;
    //端口
    private static final int ALL_PORTS = 7;
    /**
     * Tag section; it is sent as the tag parameter and shown in the title only when its bean id is
     * not -1.
     */
    private static final int ORDER_TAG = 8;

    /**
     * Picks the icon from the bean's runtime class; shop, staff and tag beans fall through to
     * ic_list, and the AddressInfoBean branch returns that same icon.
     */
    @Override
    public int getMipmapRes(FilterBean model) {
        if (model instanceof OrderTypeBean)
            return R.mipmap.ic_order_type;
        if (model instanceof OrderStatusBean)
            return R.mipmap.ic_order_status;
        if (model instanceof PaymentStatusBean)
            return R.mipmap.ic_cny;
        if (model instanceof ShipStatusBean)
            return R.mipmap.ic_shipping_status;
        if (model instanceof StaffPortBean)
            return R.mipmap.ic_staff_ports;
        if (model instanceof AddressInfoBean)
            return R.mipmap.ic_list;
        return R.mipmap.ic_list;
    }

    /**
     * This constructor neither calls prepare() nor sets address or customerClientGroupId, so
     * address stays null.
     */
    public OrderFilterAdapter(Context context) {
        super(context);
    }

    /**
     * Passes true to the base constructor and stores the address list and customer group id before
     * calling prepare(), so both are set by the time prepare() runs.
     */
    public OrderFilterAdapter(Context context, List<CustomerAddressUpload> address,long customerClientGroupId) {
        super(context, true);
        this.customerClientGroupId = customerClientGroupId;
        this.address = address;
        prepare();
    }


    /**
     * Adds the separator only when the builder already holds text, so no separator follows an
     * empty shop part; a shop name "A" becomes "A·".
     */
    private void addDot(StringBuilder builder) {
        if (!TextUtils.isEmpty(builder.toString()))
            builder.append("·");
    }

    @Override
    public String getSubTitle() {
        refresh();
        Tuple2 shopTuple = mSections.get(SHOP);
        // In statement mode with no shop entry, the first shop from DataManager is shown instead
        // of the all-shops text, which needs that shop list to be non-empty.
        if (fromStatement && shopTuple == null) {
            return DataManager.getInstance().getShops().get(0).getName();
        }
        return (shopTuple == null) ? ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_chose_allShop) : ((ShopBean) shopTuple._1).getName();
    }

    /**
     * Parts are appended in a fixed order: shop, order type, order status, payment, shipping,
     * staff, port, tag. For shop "A" and order type id 0, the text starts with "A·" followed by
     * the enter label.
     */
    @Override
    public String getTitle() {
        refresh();
        Logger.d("OrderFilterAdapter getTitle");
        StringBuilder builder = new StringBuilder();
        Tuple2 shopTuple = mSections.get(SHOP);
        if (shopTuple != null)
            builder.append(((ShopBean) shopTuple._1).getName());
        addDot(builder);
        Tuple2 orderTuple = mSections.get(ORDER_TYPE);
        if (orderTuple != null) {
            long id = ((OrderTypeBean) orderTuple._1).getId();
            // Order-type ids map to fixed label keys. Id -1 picks one of two labels by
            // DataManager.isPluginEnable(192), and an id with no branch adds nothing.
            if (id == -1) {
                boolean pluginEnable = DataManager.getInstance().isPluginEnable(192);
                builder.append(ConstantKeyManager.INSTANCE.getKeyText(pluginEnable ? R.string.Order_new : R.string.sale));
            } else if (id == 0) {
                builder.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.enter));
            } else if (id == 1) {
                builder.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.retreat));
            } else if (id == 2) {
                builder.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.return1));
            } else if (id == 3) {
                builder.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.fee));
            } else if (id == 4) {
                builder.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.tune));
            } else if (id == 5) {
                // Id 5 label: foreign builds join two order labels with "+", and other builds
                // choose one of two labels by isReplenishmentAndBookingOrder.
                String preSale;
                boolean pluginEnable = DataManager.getInstance().isReplenishmentAndBookingOrder();
                if (AppTypeUtils.isForeign()) {
                    preSale = ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_SaleOrder) + "+" + ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_microStoreOrder);
                } else {
                    preSale = ConstantKeyManager.INSTANCE.getKeyText(pluginEnable ? R.string.Order_preSale_and_BHB : R.string.default_buhuobao_order);
                }
                builder.append(preSale);
            } else if (id == 6) {
                builder.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_replenishmentBaby));
            } else if (id == 7) {
                builder.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.Client_weixin));
            } else if (id == 8) {
                builder.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.Product_presaleNumber));
            } else if (id == 9) {
                builder.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_Book_book));
            } else if (id == 10) {
                builder.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.plate));
            } else if (id == 11) {
                builder.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_cash));
            } else if (id == 12) {
                builder.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.retail1));
            } else if (id == 13) {
                builder.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.sale));
            } else if (id == 14) {
                builder.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_allOrder));
            }
        }
        Tuple2 orderStatus = mSections.get(ORDER_STATUS);
        if (orderStatus != null) {
            // Order status ids 0, 1 and 2 each add a mark and a label; any other id adds nothing.
            if (((OrderStatusBean) orderStatus._1).getId() == 0) {
                builder.append("·");
                builder.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.Login_Apply_Modify));
            } else if (((OrderStatusBean) orderStatus._1).getId() == 1) {
                builder.append("·");
                builder.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_changeThePrice));
            } else if (((OrderStatusBean) orderStatus._1).getId() == 2) {
                builder.append(".");
                builder.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.Side_remarked));
            }
        }
        Tuple2 paymentStatus = mSections.get(PAYMENT_STATUS);
        if (paymentStatus != null) {
            Long status = ((PaymentStatusBean) paymentStatus._1).getId();
            // status = -1 全部不用加
            if (status != -1) {
                builder.append("·");
                // Statement mode reads the id one higher before matching. Statement id 0 becomes 1
                // and shows the no-pay text, and id 3 becomes 4 and shows the no-pay and all-pay
                // labels joined with "+". In order mode, id 4 shows the bean's own name.
                if (fromStatement) {
                    status = status + 1;
                }
                if (status == 1) {
                    builder.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_noPay));
                } else if (status == 2) {
                    builder.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_partialPayment));
                } else if (status == 3) {
                    builder.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_allPay));
                } else if (status == 4) {
                    if (fromStatement) {
                        builder.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_noPay) + "+" + ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_allPay));
                    } else {
                        builder.append(((PaymentStatusBean) paymentStatus._1).getName());
                    }
                }
            }
        }
        Tuple2 shippingTuple = mSections.get(SHIP_STATUS);
        // Shipping uses the same scheme as payment: -1 is checked before the shift and adds
        // nothing, statement ids are raised by one, and 4 gives a combined label in statement mode
        // or the bean's name otherwise.
        if (shippingTuple != null && ((ShipStatusBean) shippingTuple._1).getId() != -1) {
            Long status = ((ShipStatusBean) shippingTuple._1).getId();
            if (fromStatement) {
                status = status + 1;
            }
            builder.append("·");
            if (status == 1) {
                builder.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_unShippedShort));
            } else if (status == 2) {
                builder.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_PartSend));
            } else if (status == 3) {
                builder.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_allSend));
            } else if (status == 4) {
                if (fromStatement) {
                    builder.append(ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_unShippedShort) + "+" + ConstantKeyManager.INSTANCE.getKeyText(R.string.Order_allSend));
                } else {
                    builder.append(((ShipStatusBean) shippingTuple._1).getName());
                }
            }
        }
        Tuple2 staffTuple =mSections.get(STAFF);
        // Staff, port and tag parts append the entry bean's name after a separator and are skipped
        // when its id is -1.
        if (staffTuple != null && ((StaffBean) staffTuple._1).getId() != -1) {
            builder.append("·");
            builder.append(((StaffBean) staffTuple._1).getName());
        }
        Tuple2 portsTuple = mSections.get(ALL_PORTS);
        if (portsTuple != null && ((StaffPortBean) portsTuple._1).getId() != -1) {
            builder.append("·");
            builder.append(((StaffPortBean) portsTuple._1).getName());
        }
        Tuple2 orderTagTuple = mSections.get(ORDER_TAG);
        if (orderTagTuple != null && ((OrderTagBean) orderTagTuple._1).getId() != -1) {
            builder.append("·");
            builder.append(((OrderTagBean) orderTagTuple._1).getName());
        }
        return builder.toString();
    }

    @Override
    public void removeSection() {
        // Clears entries key by key; ADDRESS and ALL_PORTS are not in this list, so their entries
        // are kept.
        mSections.remove(SHOP);
        mSections.remove(ORDER_TYPE);
        mSections.remove(ORDER_STATUS);
        mSections.remove(PAYMENT_STATUS);
        mSections.remove(SHIP_STATUS);
        mSections.remove(STAFF);
        mSections.remove(ORDER_TAG);
    }

    @Override
    public void addSection() {
        Logger.d("OrderFilterAdapter addShops");
        // Statement mode loads shops for customerClientGroupId and adds the address section, but
        // registers no order type or order status section.
        if (fromStatement) {
            filterData.addShops(SHOP,customerClientGroupId);
        } else {
            filterData.addShops(SHOP,false);
        }
        if (!fromStatement) {
            filterData.addOrderType(ORDER_TYPE);
            filterData.addOrderStatus(ORDER_STATUS);
        }
        // Payment and shipping sections receive the mode flag; getTitle reads their ids with a
        // one-step shift in statement mode.
        filterData.addPaymentStatus(PAYMENT_STATUS, fromStatement);
        filterData.addShipStatus(SHIP_STATUS, fromStatement);
        if (fromStatement) {
            filterData.addAddressInfo(ADDRESS, address);
        }
        filterData.addStaff(STAFF, 105);
        filterData.addStaffPorts(ALL_PORTS);
        filterData.addOrderTag(ORDER_TAG);
    }

    @Override
    public void addParams(Map<String, String> params) {
        // Shop, payment, shipping, address, staff, port and tag entries go through the keyed
        // base-class overload with their request key, while order status and order type are mapped
        // by hand.
        addParams(SHOP, "shop_id", params);
        // Each order status id sets one flag parameter to "1": id 0 sets edit_status, 1 sets
        // price_change, and 2 sets doc_remark.
        Tuple2 orderStatus = mSections.get(ORDER_STATUS);
        if (orderStatus != null) {
            //1: 改价
            if (((OrderStatusBean) orderStatus._1).getId() == 0) {
                params.put("edit_status", "1");
            } else if (((OrderStatusBean) orderStatus._1).getId() == 1) {
                params.put("price_change", "1");
            }
            //2: 添加备注
            else if (((OrderStatusBean) orderStatus._1).getId() == 2) {
                params.put("doc_remark", "1");
            }
        }
        Tuple2 orderTuple = mSections.get(ORDER_TYPE);
        if (orderTuple != null) {
            OrderTypeBean orderTypeBean = (OrderTypeBean) orderTuple._1;
            if (orderTypeBean != null) {
                long id = orderTypeBean.getId();
                // Order type id 6 sends its type and, when isReplenishmentAndBookingOrder is
                // false, also retail_type "0"; id 15 sends nothing.
                if (id == 6) {
                    //单据类型
                    boolean pluginEnable = DataManager.getInstance().isReplenishmentAndBookingOrder();
                    if (!pluginEnable) {
                        params.put("retail_type", "0");
                    }
                    params.put("order_type", orderTypeBean.getType().toString());
                } else if (id == 15) {
                    //预售
                } else if (id == 0) {
                    // Ids 0 and 5 both send the bean's type and differ only in trans_id, "0"
                    // versus "1".
                    params.put("order_type", orderTypeBean.getType().toString());
                    params.put("trans_id", String.valueOf(0));
                } else if (id == 5) {
                    params.put("order_type", orderTypeBean.getType().toString());
                    params.put("trans_id", String.valueOf(1));
                } else {
                    // Any other id sends its type as order_type. It adds client_type only for
                    // Order.TYPE_ADVANCE, and from as set on the bean, or Order.FROM_XDD when
                    // unset and the type is Order.TYPE_DEFAULT. It adds retail_type only when the
                    // bean has one.
                    int orderType = orderTypeBean.getType();
                    params.put("order_type", String.valueOf(orderType));
                    if (orderType == Order.TYPE_ADVANCE) {
                        params.put("client_type", String.valueOf(((OrderTypeBean) orderTuple._1).getClientType()));
                    }
                    Integer from = ((OrderTypeBean) orderTuple._1).getFrom();
                    if (from != null) {
                        params.put("from", String.valueOf(from));
                    } else {
                        //默认销售加销售数量参数
                        if (orderType == Order.TYPE_DEFAULT) {
                            params.put("from", String.valueOf(Order.FROM_XDD));
                        }
                    }
                    Long retailType = ((OrderTypeBean) orderTuple._1).getRetailType();
                    if (retailType != null) {
                        params.put("retail_type", String.valueOf(retailType));
                    }
                }
            }
        }
        addParams(PAYMENT_STATUS, "pay_status", params);
        addParams(SHIP_STATUS, "shipping_status", params);
        addParams(ADDRESS, "client_add_id", params);
        addParams(STAFF, "seller_id", params);
        // The port entry is sent as staff_id in statement mode and as only_staff_id otherwise.
        addParams(ALL_PORTS, fromStatement ? "staff_id" : "only_staff_id", params);
        addParams(ORDER_TAG, "tag", params);
    }

    /**
     * Returns the name of the AddressInfoBean under ADDRESS, or the all-addresses text when that
     * key has no entry.
     */
    public String getAddressTitle() {
        Tuple2 address = mSections.get(ADDRESS);
        if (address == null) {
            return ConstantKeyManager.INSTANCE.getKeyText(R.string.Client_allAddress);
        }
        return ((AddressInfoBean) address._1).getName();

    }

    /**
     * Puts the option whose id equals type into the ORDER_TYPE entry and moves the old bean into
     * that option's slot, so the option list keeps its size. For example, current id 3, options
     * [2, 7, 9] and type 7 give current id 7 and options [2, 3, 9].
     */
    public void setOrderTypeChoose(int type) {
        Tuple2 orderTypeTuple = mSections.get(ORDER_TYPE);
        OrderTypeBean selectedFilterBean;
        // Nothing changes when ORDER_TYPE has no entry, when the current bean's id is 1, or when
        // no option matches type.
        if (orderTypeTuple != null) {
            selectedFilterBean = (OrderTypeBean) orderTypeTuple._1;
            if (selectedFilterBean.getId() == 1) {
                return;
            }
        } else {
            return;
        }
        List<OrderTypeBean> choiceOptions = (List<OrderTypeBean>) orderTypeTuple._2;
        for (int i = 0; i < choiceOptions.size(); i++) {
            if (choiceOptions.get(i).getId() == type) {
                OrderTypeBean option = choiceOptions.get(i);
                orderTypeTuple._1 = option;
                choiceOptions.remove(i);
                choiceOptions.add(i, selectedFilterBean);
                // The adapter is notified only after a swap, and the loop stops at the first
                // match.
                notifyDataSetChanged();
                break;
            }
        }
    }
}

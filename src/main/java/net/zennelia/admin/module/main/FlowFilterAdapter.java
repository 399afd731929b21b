/*
 * Builds the filter menu for money-flow records from seven sections: shop, pay channel, client
 * type, payment, pay direction, staff and flow tag, keyed 0 to 6. addSection has FilterData fill
 * each key. addParams maps each selection to a request parameter, and getTitle joins the
 * selections into a "·"-separated summary.
 */
package net.zennelia.admin.module.main;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import net.zennelia.admin.R;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.lib.core.bean.ChannelBean;
import net.zennelia.lib.core.bean.ClientBean;
import net.zennelia.lib.core.bean.FilterBean;
import net.zennelia.lib.core.bean.IncomeAndExpenditureBean;
import net.zennelia.lib.core.bean.PaymentBean;
import net.zennelia.lib.core.bean.ShopBean;
import net.zennelia.lib.core.bean.StaffBean;

public class FlowFilterAdapter extends BaseMenuAdapter {

  private static final int SHOP          = 0;
  private static final int PAY_CHANNEL   = 1;
  private static final int CLIENT_TYPE   = 2;
  private static final int PAYMENT       = 3;
  private static final int BALENCE       = 4;
  private static final int STAFF         = 5;
  private static final int FLOW_TAG      = 6;

  public FlowFilterAdapter(Context context) {
    super(context);
  }

  /**
   * Unlike the base method, returns null rather than "" when the shop section is absent.
   */
  @Override public String getSubTitle() {
    refresh();
    Tuple2<FilterBean, List<FilterBean>> shop = mSections.get(0);
    if (shop == null) {
      return null;
    }
    return shop._1.getName();
  }

  /**
   * The shop name is appended even when its id is -1. The pay channel is cut to two characters and
   * the other sections keep full names. Example: shop "Main" with channel "Alipay" gives
   * "Main·Al".
   */
  @Override public String getTitle() {
    refresh();
    StringBuilder title = new StringBuilder();
    Tuple2<ShopBean, List<ShopBean>> shop = mSections.get(SHOP);
    if (shop != null) {
      title.append(shop._1.getName());
    }

    // addDot is evaluated before appending, so a separator is added only when something is already
    // in the title.
    title.append(createChildTitle(mSections.get(PAY_CHANNEL), addDot(title), 2));

    title.append(createChildTitle(mSections.get(CLIENT_TYPE), addDot(title), -1));

    title.append(createChildTitle(mSections.get(PAYMENT), addDot(title), -1));

    title.append(createChildTitle(mSections.get(BALENCE), addDot(title), -1));

    Tuple2<FilterBean, List<FilterBean>> staff = mSections.get(STAFF);
    if (staff != null && staff._1.getId() != -1) {
      title.append(addDot(title) ? "·" : "");
      title.append(staff._1.getName());
    }

    Tuple2<FilterBean, List<FilterBean>> flowtag = mSections.get(FLOW_TAG);
    if (flowtag != null && flowtag._1.getId() != -1) {
      title.append(addDot(title) ? "·" : "");
      title.append(flowtag._1.getName());
    }

    return title.toString();
  }

  private boolean addDot(StringBuilder builder) {
    if (TextUtils.isEmpty(builder.toString())) {
      return false;
    }
    return true;
  }

  /**
   * Only these four keys are removed before addSection runs again. Keys 1, 2 and 4 stay in
   * mSections meanwhile.
   */
  @Override public void removeSection() {
    mSections.remove(SHOP);
    mSections.remove(PAYMENT);
    mSections.remove(STAFF);
    mSections.remove(FLOW_TAG);
  }

  /**
   * Returns "" for an absent section or id -1. A subCount of -1 keeps the full name; otherwise the
   * name is cut to subCount characters. Example: ("Alipay", dot, 2) gives "·Al", while "WX" stays
   * whole.
   */
  private String createChildTitle(Tuple2<FilterBean, List<FilterBean>> section,
      boolean addDot, int subCount) {
    if (section == null || section._1.getId() == -1) {
      return "";
    }
    String title = section._1.getName();
    return String.format("%s%s", addDot ? "·" : "",
        subCount == -1 || title.length() <= subCount ? title : title.substring(0, subCount));
  }

    @Override
    public void addSection() {
        filterData.addShops(SHOP);
        filterData.addPayChannel(PAY_CHANNEL);
        filterData.addClientType(CLIENT_TYPE);
        filterData.addPayment(PAYMENT);
        filterData.addPayDirection(BALENCE);
        filterData.addAllAccount(STAFF);
        filterData.addFlowTag(FLOW_TAG);
    }

    @Override
    public int getMipmapRes(FilterBean data) {
        // Icons are chosen by bean type, because sections of these types may not carry an icon
        // themselves.
        if (data instanceof ClientBean) {
            return R.mipmap.ic_all_channel;
        } else if (data instanceof PaymentBean) {
            return R.mipmap.ic_all_payment;
        } else if (data instanceof IncomeAndExpenditureBean) {
            return R.mipmap.ic_all_pay_direction;
        } else if (data instanceof StaffBean) {
            return R.mipmap.ic_staff;
        } else {
            return R.mipmap.ic_list;
        }
    }

    /**
     * Shop, payment, staff and flow tag are sent by id. Pay channel, client type and pay direction
     * are sent as the bean's own string field, and only when their id is not -1.
     */
    @Override
    public void addParams(Map<String, String> params) {
        // 店铺
        addParams(SHOP, "shop_id", params);
        // 收款渠道
        Tuple2<ChannelBean, List<ChannelBean>> payChannel = mSections.get(PAY_CHANNEL);
        if (payChannel != null && payChannel._1.getId() != -1) {
            params.put("pay_channel", payChannel._1.getPay_channel());
        }
        // 客户类型
        Tuple2<ClientBean, List<ClientBean>> clients = mSections.get(CLIENT_TYPE);
        if (clients != null && clients._1.getId() != -1) {
            params.put("pay_type", clients._1.getPay_type());
        }
        // 付款方式
        addParams(PAYMENT, "payment_id", params);
        // 往来余额
        Tuple2<IncomeAndExpenditureBean, List<IncomeAndExpenditureBean>> balence =mSections.get(BALENCE);
        if (balence != null && balence._1.getId() != -1) {
            params.put("pay_direction", balence._1.getPay_direction());
        }
        // 店员
        addParams(STAFF, "staff_id", params);
        // 流水标记
        addParams(FLOW_TAG, "tag", params);
    }
}

/*
 * Supplies one fragment per entry in the copied function list and keeps references to the
 * fragments actually attached, which callers read through the getters. The goods slot is special:
 * goodsSign selects which list fragment getItem creates, getItemId mixes the sign into the page
 * id, and getItemPosition reports a goods page whose own sign differs as gone. Callers set the
 * sign and then call notifyDataSetChanged. The pager then drops the old goods page and
 * instantiates a new one under the new id.
 */
package net.zennelia.admin.module.main;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.module.customer.CustomerFragment;
import net.zennelia.admin.module.finance.FinanceFragment;
import net.zennelia.admin.module.flutter.activity.FlutterMarkerFragment;
import net.zennelia.admin.module.flutter.activity.FlutterReportFragment;
import net.zennelia.admin.module.flutter.activity.MoreFragmentFresh;
import net.zennelia.admin.module.goods.GoodsFragment;
import net.zennelia.admin.module.reservation.BaseReservationFragment;
import net.zennelia.admin.module.reservation.ReceiveManageFragment;
import net.zennelia.admin.module.reservation.ReservationManageFragment;
import net.zennelia.admin.module.reservation.ShippingManageFragment;

/**
 * The main screen's pages, one per Function in tab order. The goods page shows the list chosen by
 * its sign (MainHelper's list types): GOODS_LIST is GoodsFragment, the others are the pre-order,
 * pre-sale, receiving and shipping fragments. setCurrentGoodsFramgent changes the sign; the page
 * is replaced at the next notifyDataSetChanged.
 */
public class MainAdapter extends FragmentPagerAdapter {

    /**
     * A copy, so later changes to the caller's list do not change the pages.
     */
    private final List<Function> functionList = new ArrayList<>();

    /**
     * Read by getItem, getItemId and getItemPosition, which must agree with each other, so it
     * should change only together with a data-set refresh.
     */
    private int goodsSign = MainHelper.GOODS_LIST;

    private Fragment currentGoodsFragment;
    private CustomerFragment customerFragment;
    private FinanceFragment financeFragment;
    private MoreFragmentFresh flutterMoreFragment;

    public MainAdapter(FragmentManager fm, List<Function> functionList) {
        // With this behaviour, the pager marks the visible page through setUserVisibleHint rather
        // than capping the other pages' lifecycle.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.functionList.addAll(functionList);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Called only when no fragment with this page's id is held, so each call creates a new
        // instance.
        switch (functionList.get(position)) {
            case GOODS:
                return createGoodsFragment(goodsSign);
            case CUSTOMER:
                return CustomerFragment.newInstance();
            case FINANCE:
                return FinanceFragment.newInstance();
            case REPORT:
                return new FlutterReportFragment();
            case MARKETING:
                return new FlutterMarkerFragment();
            case MORE:
            default:
                return new MoreFragmentFresh();
        }
    }

    private static Fragment createGoodsFragment(int sign) {
        String action;
        // Each known sign gets an action string and passes itself as goods_list_type, which signOf
        // later reads back. Any other sign falls back to the plain goods list.
        switch (sign) {
            case MainHelper.PRE_BUY_LIST:
                action = "pre.buy.manage";
                break;
            case MainHelper.PRE_SELL_LIST:
                action = "pre.sell.manage";
                break;
            case MainHelper.RECEIVE_LIST:
                action = "part.receiving.manage";
                break;
            case MainHelper.SHIPPING_LIST:
                action = "part.shipping.manage";
                break;
            default:
                return GoodsFragment.newInstance();
        }
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putInt("goods_list_type", sign);
        if (sign == MainHelper.RECEIVE_LIST) {
            return ReceiveManageFragment.newInstance(bundle);
        }
        if (sign == MainHelper.SHIPPING_LIST) {
            return ShippingManageFragment.newInstance(bundle);
        }
        return ReservationManageFragment.newInstance(bundle);
    }

    /**
     * The sign of a goods page: GOODS_LIST for GoodsFragment, the "goods_list_type" argument for
     * the others.
     */
    private static int signOf(Object fragment) {
        // A reservation fragment without arguments, or a GoodsFragment, counts as GOODS_LIST,
        // matching the default in createGoodsFragment.
        if (fragment instanceof BaseReservationFragment && ((Fragment) fragment).getArguments() != null) {
            return ((Fragment) fragment).getArguments().getInt("goods_list_type", MainHelper.GOODS_LIST);
        }
        return MainHelper.GOODS_LIST;
    }

    /**
     * Also records the pages the fragment manager restores, which getItem never sees.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // Any goods-slot fragment overwrites currentGoodsFragment, so after a sign change it
        // points at the newly created page.
        if (item instanceof GoodsFragment || item instanceof BaseReservationFragment) {
            currentGoodsFragment = (Fragment) item;
        } else if (item instanceof CustomerFragment) {
            customerFragment = (CustomerFragment) item;
        } else if (item instanceof FinanceFragment) {
            financeFragment = (FinanceFragment) item;
        } else if (item instanceof MoreFragmentFresh) {
            flutterMoreFragment = (MoreFragmentFresh) item;
        }
        return item;
    }

    /**
     * The goods page's id carries its sign, so a new sign gets a new fragment instead of the one
     * the fragment manager holds under the old id.
     */
    @Override
    public long getItemId(int position) {
        Function function = functionList.get(position);
        // With GOODS at ordinal k and sign s, the goods page id is 10k + s, while every other page
        // gets 10 times its ordinal. The ids stay distinct only while signs lie between 0 and 9.
        long id = function.ordinal() * 10L;
        if (function == Function.GOODS) {
            id += goodsSign;
        }
        return id;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Pages other than the goods page always stay in place. A goods page keeps its position
        // only while its sign matches goodsSign.
        if ((object instanceof GoodsFragment || object instanceof BaseReservationFragment)
                && signOf(object) != goodsSign) {
            return POSITION_NONE;
        }
        return POSITION_UNCHANGED;
    }

    @Override
    public int getCount() {
        return functionList.size();
    }

    public void setCurrentGoodsFramgent(int sign) {
        // Only records the sign; nothing changes on screen until notifyDataSetChanged is called.
        goodsSign = sign;
    }

    public Fragment getCurrentGoodsFragment() {
        return currentGoodsFragment;
    }

    public CustomerFragment getCustomerFragment() {
        return customerFragment;
    }

    public FinanceFragment getFinanceFragment() {
        return financeFragment;
    }

    public MoreFragmentFresh getFlutterMoreFragment() {
        return flutterMoreFragment;
    }
}

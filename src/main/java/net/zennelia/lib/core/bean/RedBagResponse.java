/*
 * Lists the coupons, each with a code, a price and two Named objects that hold only a name; Named
 * serves both the coupon group and the coupon info.
 */
package net.zennelia.lib.core.bean;

import java.util.List;

public class RedBagResponse extends Response {
    private List<RedBag> list;

    public List<RedBag> getList() {
        return list;
    }

    /** A cash coupon the shop may use on a purchase: its code, amount and what it belongs to. */
    public static class RedBag {
        private String code;
        private double price;
        private Named coupongroup;
        private Named coupon_info;

        public String getCode() {
            return code;
        }

        public double getPrice() {
            return price;
        }

        /**
         * coupongroup and coupon_info are null when the JSON lacks them, so check the result
         * before calling getName().
         */
        public Named getCoupongroup() {
            return coupongroup;
        }

        public Named getCouponInfo() {
            return coupon_info;
        }
    }

    public static class Named {
        private String name;

        public String getName() {
            return name;
        }
    }
}

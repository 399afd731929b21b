package net.zennelia.lib.core.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取商品(未发货信息)
 */
public class NotShippedGoodsResponse extends Response {

    public int is_last;

    public List<NotShippedGoods> list;

    /**
     * The goods as Goods, each reporting its unshipped quantities.
     */
    public List<Goods> getList() {
        return list == null ? null : new ArrayList<Goods>(list);
    }

    /**
     * Only is_last == 1 ends paging. A missing key or other values mean more pages.
     */
    public boolean isLast() {
        return is_last == 1;
    }
}

/*
 * One page of inventory history orders: the orders as HistoryGoods, the count list_num and a
 * GoodsHistoryTotal block. isLast is true only when is_last equals 1.
 */
package net.zennelia.lib.core.bean;

import java.util.List;

/**
 * 获取进销存历史订单(智能进销存)
 */
public class GoodsHistoryResponse extends Response {
    int is_last;
    List<HistoryGoods> list;
    public int list_num;
    GoodsHistoryTotal total;

    public List<HistoryGoods> getList() {
        return list;
    }

    public int getListNum() {
        return list_num;
    }

    public GoodsHistoryTotal getTotal() {
        return total;
    }

    public boolean isLast() {
        return is_last == 1;
    }
}

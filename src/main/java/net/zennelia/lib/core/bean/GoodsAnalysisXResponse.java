/*
 * Response that carries one GoodsBean, read from the JSON key goods.
 */
package net.zennelia.lib.core.bean;

/**
 * The goods detail for the analysis screen.
 */
public class GoodsAnalysisXResponse extends Response {
    private GoodsBean goods;

    public GoodsBean getGoods() {
        return goods;
    }
}

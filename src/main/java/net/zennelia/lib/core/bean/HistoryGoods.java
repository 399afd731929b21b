package net.zennelia.lib.core.bean;

/**
 * A goods line of a customer's trade history.
 */
public class HistoryGoods extends Goods {
}

/*
 * Response from creating a good; its only payload is the new good's id, read through getId.
 */
package net.zennelia.lib.core.bean;

/**
 * 创建商品
 */
public class GoodsCreateResponse extends Response {
    String id;//商品id

    public String getId() {
        return id;
    }
}

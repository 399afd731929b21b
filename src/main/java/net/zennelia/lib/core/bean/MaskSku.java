/*
 * Built only through its constructor and has no getters, so its four fields are reached only by
 * reflection, for example when serialized; the camelCase parameters land in snake_case fields.
 */
package net.zennelia.lib.core.bean;

/**
 * A colour/size of a product as the replenishment statistics page asks for it.
 */
public class MaskSku {
    private String name;
    private String size;
    private String sku_id;
    private String mask_sku_code;

    public MaskSku(String name, String size, String skuId, String maskSkuCode) {
        this.name = name;
        this.size = size;
        this.sku_id = skuId;
        this.mask_sku_code = maskSkuCode;
    }
}

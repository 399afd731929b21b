/*
 * A read-mostly item whose fields keep the server's snake_case names and are exposed through
 * matching getters, with price_1 held as a string. Only the shelves flag can change, through an
 * int setter, and it reads back as a boolean. m_cat_info holds a BatchAttr as received.
 */
package net.zennelia.lib.core.bean;

/**
 * A goods item created from a 1688 picture search, and whether it is on the 1688 shelves.
 */
public class EyeGood {
    private long id;
    private String name;
    private String img;
    private String item_ref;
    private String price_1;
    private String productId;
    private String cat_name;
    private int goods_from;
    private BatchAttr m_cat_info;
    /** 1 when the goods is on the 1688 shelves. */
    private int shelves_1688;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getItem_ref() {
        return item_ref;
    }

    public String getPrice_1() {
        return price_1;
    }

    public String getProductId() {
        return productId;
    }

    public String getCat_name() {
        return cat_name;
    }

    public int getGoods_from() {
        return goods_from;
    }

    public BatchAttr getM_cat_info() {
        return m_cat_info;
    }

    /**
     * Only exactly 1 reads as on the shelves, so setShelves_1688(1) marks the item and any other
     * int clears it.
     */
    public boolean getShelves_1688() {
        return shelves_1688 == 1;
    }

    public void setShelves_1688(int shelves_1688) {
        this.shelves_1688 = shelves_1688;
    }
}

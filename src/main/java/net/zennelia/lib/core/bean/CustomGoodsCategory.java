/*
 * Public fields with getters. edit and show are int flags that read as true only when they are 1.
 * setShow writes show back as 1 or 0, so the bean keeps the server's form.
 */
package net.zennelia.lib.core.bean;

/**
 * A sale category of goods (the "goods box"): name is its key, desc its label. Editable ones
 * (edit = 1) can be renamed and switched on or off by the shop.
 */
public class CustomGoodsCategory {
    public long id;
    public String name;
    public Desc desc;
    public int edit;
    public int show;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Desc getDesc() {
        return desc;
    }

    public boolean isEdit() {
        return edit == 1;
    }

    public boolean isShow() {
        return show == 1;
    }

    public void setShow(boolean show) {
        this.show = show ? 1 : 0;
    }

    /**
     * Holds the label; setName lets a renamed label be written into the nested object.
     */
    public static class Desc {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

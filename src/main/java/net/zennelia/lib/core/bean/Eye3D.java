/*
 * The id and url come from the response, while checked is transient, so Gson skips it both ways
 * and it starts false; only setChecked changes it.
 */
package net.zennelia.lib.core.bean;

/**
 * A 3D model picture of a 1688 product; checked is the local pick.
 */
public class Eye3D {
    private String id;
    private String url;
    private transient boolean checked;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

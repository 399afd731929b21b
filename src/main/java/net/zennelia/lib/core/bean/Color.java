/*
 * Public fields are filled from JSON, and a transient selectedItem flag lives only on the phone.
 * The class serves as a CommonManageItem, and getTotalQuantity reads total_quantity. equals and
 * hashCode both use id and name, so hash-based lookups stay consistent. Sorting is by order alone.
 * Parceling sends the JSON first and then the selection flag as a separate byte.
 */
package net.zennelia.lib.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A goods colour. An id of -1 marks one created on the phone and not yet saved. Two colours are
 * equal when id and name match, so a fresh copy from the server finds its pick in a list.
 */
public class Color implements CommonManageItem, Parcelable, Comparable<Color> {

    public long id;
    public String name;
    public int order;
    public int num;
    public int total_quantity;
    public String unit_number;
    /**
     * Transient, so Gson leaves it out of the JSON; it is neither sent nor parsed and has to
     * travel in the parcel by hand.
     */
    private transient boolean selectedItem;

    public Color() {
    }

    public Color(long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override public long getId() {
        return id;
    }

    @Override public void setId(long id) {
        this.id = id;
    }

    @Override public String getName() {
        return name;
    }

    @Override public void setName(String name) {
        this.name = name;
    }

    @Override public int getOrder() {
        return order;
    }

    @Override public void setOrder(int order) {
        this.order = order;
    }

    @Override public int getTotalQuantity() {
        return total_quantity;
    }

    public int getNum() {
        return num;
    }

    public String getUnit_number() {
        return unit_number;
    }

    public void setUnit_number(String unit_number) {
        this.unit_number = unit_number;
    }

    public boolean isSelectedItem() {
        return selectedItem;
    }

    public void setSelectedItem(boolean selectedItem) {
        this.selectedItem = selectedItem;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Color)) return false;
        Color other = (Color) o;
        // Names are compared null-safely: two unsaved colours (id -1) with the same name are
        // equal, and with different names they are not.
        return id == other.id && (name == null ? other.name == null : name.equals(other.name));
    }

    @Override public int hashCode() {
        // Uses the same two fields as equals, so equal colours always share a hash code.
        return Long.hashCode(id) * 31 + (name == null ? 0 : name.hashCode());
    }

    /** By order. */
    @Override public int compareTo(Color o) {
        return Integer.compare(order, o.order);
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
        // Written after the JSON string; createFromParcel reads in the same order, and swapping
        // the two would misread the parcel.
        dest.writeByte((byte) (selectedItem ? 1 : 0));
    }

    public static final Creator<Color> CREATOR = new Creator<Color>() {
        @Override public Color createFromParcel(Parcel in) {
            Color color = new Gson().fromJson(in.readString(), Color.class);
            // Restores the flag that the JSON could not carry.
            color.selectedItem = in.readByte() == 1;
            return color;
        }

        @Override public Color[] newArray(int size) {
            return new Color[size];
        }
    };
}

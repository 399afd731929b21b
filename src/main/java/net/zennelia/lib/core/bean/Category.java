/*
 * Public fields are filled from JSON through the SerializedName keys, with getters and setters
 * beside them. Sorting uses sort_order alone, so two categories with equal sort order compare as 0
 * whatever their names. Parceling writes the whole bean as one JSON string and CREATOR parses it
 * back, so every field that Gson serialises survives being passed between screens.
 */
package net.zennelia.lib.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * A category of goods or customers (cat1..cat5 and the like). An id of -1 marks one created on the
 * phone and not yet saved; alias then keys it until the server answers.
 */
public class Category implements Parcelable, Comparable<Category> {

    public long id;
    public String name;
    public String alias;
    /**
     * Kept as a raw JsonElement, so each caller decides how to read it.
     */
    public JsonElement desc;
    public int num;
    @SerializedName("enable_num")
    public int enableNum;
    @SerializedName("category_id")
    public String categoryId;
    @SerializedName("sort_order")
    public int sortOrder;
    /** 1 when customers use it. */
    public int used;
    /** 1 for a replenishment customer category that has not authorised the shop. */
    @SerializedName("un_auth")
    public int unAuth;

    public Category() {
    }

    public Category(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public JsonElement getDesc() {
        return desc;
    }

    public int getNum() {
        return num;
    }

    public int getEnableNum() {
        return enableNum;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public boolean isUsed() {
        // A category counts as used when it is flagged or has any count: used 0 with num 3 still
        // returns true.
        return used == 1 || num > 0;
    }

    public boolean isUnAuth() {
        return unAuth == 1;
    }

    /** By sort order. */
    @Override public int compareTo(Category o) {
        // Integer.compare avoids the overflow that subtracting two large sort orders could cause.
        return Integer.compare(sortOrder, o.sortOrder);
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // A single JSON string carries every field, so createFromParcel must read exactly one
        // string back.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override public Category createFromParcel(Parcel in) {
            // Uses a fresh Gson on each call; a null string from the parcel gives a null Category.
            return new Gson().fromJson(in.readString(), Category.class);
        }

        @Override public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}

/*
 * Holds one row of stock figures as strings, with plain getters and "AboveZero" variants that turn
 * any value containing a minus sign into "0", so negative figures show as zero. Name and tag can
 * also be set after construction. For Parcelable support, writeToParcel and the Parcel constructor
 * move the fields in one fixed order, and CREATOR hands that constructor to the platform when a
 * Parcel is unpacked.
 */
package net.zennelia.lib.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Only the fifteen fields written in writeToParcel survive parceling. In a copy made from a Parcel,
 * query_id is null.
 */
public class StockInfo implements Parcelable {
    /**
     * The numeric figures here are all typed as String, so callers must parse them before doing
     * any arithmetic.
     */
    String num;
    String value;
    String in_num;
    String out_num;
    //周转率
    String turnover;
    String profit;
    String name;
    String tag;
    private String id;
    String sale_value;
    String in_num_return;

    public String getId() {
        return query_id;
    }

    private String query_id;
    String out_num_return;
    String positive_num;
    String negative_num;
    String positive_stock_value;

    public String getPositive_stock_value() {
        return positive_stock_value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSaleValue() {
        return sale_value;
    }

    public String getInNumReturn() {
        return in_num_return;
    }

    public String getOutNumReturn() {
        return out_num_return;
    }

    public String getName() {
        return name;
    }

    public String getTag() {
        return tag;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getNum() {
        return num;
    }

    public String getValue() {
        return value;
    }

    public String getInNum() {
        return in_num;
    }

    public String getOutNum() {
        return out_num;
    }

    public String getTurnover() {
        return turnover;
    }

    public String getProfit() {
        return profit;
    }

    public String getPositiveNum() {
        return positive_num;
    }

    public String getNegativeNum() {
        return negative_num;
    }

    public StockInfo() {
    }

    /**
     * A hyphen anywhere in the string gives "0": "-12" returns "0" and "12" returns "12". contains
     * is called directly on num, so num must not be null.
     */
    public String getNumAboveZero() {
        if (num.contains("-")) {
            return "0";
        }
        return num;
    }

    public String getTurnoverAboveZero() {
        if (turnover.contains("-")) {
            return "0";
        }
        return turnover;
    }

    /**
     * Same rule as getNumAboveZero: "-0.50" becomes "0", while "0.50" comes back unchanged.
     */
    public String getValueAboveZero() {
        if (value.contains("-")) {
            return "0";
        }
        return value;
    }

    public String getInNumAboveZero() {
        if (in_num.contains("-")) {
            return "0";
        }
        return in_num;
    }

    public String getOutNumAboveZero() {
        if (out_num.contains("-")) {
            return "0";
        }
        return out_num;
    }

    public String getSaleValueAboveZero() {
        if (sale_value.contains("-")) {
            return "0";
        }
        return sale_value;
    }

    public String getInNumReturnAboveZero() {
        if (in_num_return.contains("-")) {
            return "0";
        }
        return in_num_return;
    }

    public String getOutNumReturnAboveZero() {
        if (out_num_return.contains("-")) {
            return "0";
        }
        return out_num_return;
    }

    public String getProfitAboveZero() {
        if (profit.contains("-")) {
            return "0";
        }
        return profit;
    }

    public String getNegativeNumAboveZero() {
        if (negative_num.contains("-")) {
            return "0";
        }
        return negative_num;
    }

    public String getPositiveNumAboveZero() {
        if (positive_num.contains("-")) {
            return "0";
        }
        return positive_num;
    }

    /**
     * The name lacks "Above", but the rule is the same: any hyphen in positive_stock_value yields
     * "0".
     */
    public String getPositiveStockValueZero() {
        if (positive_stock_value.contains("-")) {
            return "0";
        }
        return positive_stock_value;
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.num);
        dest.writeString(this.value);
        dest.writeString(this.in_num);
        dest.writeString(this.out_num);
        dest.writeString(this.turnover);
        dest.writeString(this.profit);
        dest.writeString(this.name);
        dest.writeString(this.tag);
        dest.writeString(this.id);
        dest.writeString(this.sale_value);
        dest.writeString(this.in_num_return);
        dest.writeString(this.out_num_return);
        dest.writeString(this.positive_num);
        dest.writeString(this.negative_num);
        dest.writeString(this.positive_stock_value);
    }

    /**
     * Reads the strings in the order writeToParcel wrote them. A null that was written comes back
     * from readString as null, so null fields survive the round trip.
     */
    public StockInfo(Parcel in) {
        this.num = in.readString();
        this.value = in.readString();
        this.in_num = in.readString();
        this.out_num = in.readString();
        this.turnover = in.readString();
        this.profit = in.readString();
        this.name = in.readString();
        this.tag = in.readString();
        this.id = in.readString();
        this.sale_value = in.readString();
        this.in_num_return = in.readString();
        this.out_num_return = in.readString();
        this.positive_num = in.readString();
        this.negative_num = in.readString();
        this.positive_stock_value = in.readString();
    }

    /**
     * Lets the platform rebuild a StockInfo, or an array of them, when one travels inside a
     * Parcel, for example in an Intent or Bundle.
     */
    public static final Creator<StockInfo> CREATOR = new Creator<StockInfo>() {
        @Override
        public StockInfo createFromParcel(Parcel source) {
            return new StockInfo(source);
        }

        @Override
        public StockInfo[] newArray(int size) {
            return new StockInfo[size];
        }
    };
}

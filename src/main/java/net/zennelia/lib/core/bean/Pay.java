/*
 * Payment line that can be built by Gson from JSON or passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle fields in the same order: id,
 * payment_name, price, payment_id. Equality and hashing use payment_id alone, so two lines with
 * the same method but different amounts or ids count as equal.
 */
package net.zennelia.lib.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

public class Pay implements Parcelable {

  public long payment_id;

  /**
   * Gson fills this from either the payment_name key or the pay_name key.
   */
  @SerializedName(value = "payment_name", alternate = {"pay_name"})
  public String payment_name;
  public BigDecimal price;

  /**
   * Boxed so it can be null; writeValue and readValue keep the null across a parcel.
   */
  public Long id;

  public Pay(long payment_id, String payment_name, BigDecimal price) {
    this.payment_id = payment_id;
    this.payment_name = payment_name;
    this.price = price;
  }

  /**
   * Reads fields in exactly the order writeToParcel wrote them; changing one side without the
   * other misreads every later field.
   */
  public Pay(Parcel in) {
    // id and payment_id are written with writeValue, so they must be read back the same way
    id = (Long) in.readValue(Long.class.getClassLoader());
    payment_name = in.readString();
    // BigDecimal travels as a Serializable, so a null price also comes back null.
    price = (BigDecimal) in.readSerializable();
    payment_id = (Long) in.readValue(Long.class.getClassLoader());
  }

  public static final Creator<Pay> CREATOR = new Creator<Pay>() {

    @Override
    public Pay createFromParcel(Parcel in) {
      return new Pay(in);
    }

    @Override
    public Pay[] newArray(int size) {
      return new Pay[size];
    }
  };

  @Override
  public int describeContents() {
    // Returns 0 because no file descriptors are written into the parcel.
    return 0;
  }

  public Long getId() {
    return id;
  }

  public long getPayment_id() {
    return payment_id;
  }

  public String getPayment_name() {
    return payment_name;
  }

  public BigDecimal getPrice() {
    return price;
  }

  /**
   * Checks for the fixed payment_id -11.
   */
  public boolean isAlipay() {
    return payment_id == -11L;
  }

  /**
   * Checks for the fixed payment_id -12.
   */
  public boolean isWechat() {
    return payment_id == -12L;
  }

  public void setId(Long id) {
    this.id = id;
  }

  public void setPayment_id(long payment_id) {
    this.payment_id = payment_id;
  }

  public void setPayment_name(String payment_name) {
    this.payment_name = payment_name;
  }

  public void setPrice(BigDecimal price) {
    this.price = price;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(id);
    dest.writeString(payment_name);
    dest.writeSerializable(price);
    dest.writeValue(payment_id);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof Pay)) return false;
    Pay pay = (Pay) o;
    // Only payment_id is compared, which keeps equals consistent with hashCode.
    return payment_id == pay.payment_id;
  }

  @Override
  public int hashCode() {
    // Folds the high 32 bits into the low ones, the same result Long.hashCode gives for this
    // value.
    return (int) (payment_id ^ (payment_id >>> 32));
  }
}

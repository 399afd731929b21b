/*
 * Value object pairing a payload with a button style, used as the rows of AttributeShowView. The
 * negative ButtonType constants pick the look, while the ButtonNum constants are column counts.
 * equals and hashCode use both type and data, so the setters that change type also change equality
 * and hash.
 */
package com.zennelia.moudle.widget;

import androidx.annotation.IntDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于 AttributeShowView
 */
public class ButtonWrapper<T> implements Serializable {

    public static final int BUTTON_DEFAULT = -4;

    public static final int BUTTON_BLUE = -2;
    public static final int BUTTON_PLUS = -3;
    public static final int BUTTON_GRAY = -1;

    public static final int BUTTON_FIVE = 5;
    public static final int BUTTON_THREE = 3;
    /**
     * Needs to be Serializable itself for a wrapper holding it to serialize.
     */
    public T data;
    public int type;

    public ButtonWrapper() {
    }

    public ButtonWrapper(T data, int type) {
        this.data = data;
        this.type = type;
    }

    public static <T> ButtonWrapper<T> of(@ButtonType int type, T data) {
        return new ButtonWrapper<>(data, type);
    }

    @SafeVarargs
    public static <T> List<ButtonWrapper<T>> ofList(int type, T... list) {
        List<ButtonWrapper<T>> result = new ArrayList<>();
        for (T t : list) {
            result.add(of(type, t));
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        ButtonWrapper<?> that = (ButtonWrapper<?>) o;

        if (type != that.type)
            return false;
        return data != null ? data.equals(that.data) : that.data == null;
    }

    public T getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    @Override
    public int hashCode() {
        int result = data != null ? data.hashCode() : 0;
        // Combines the data hash with type; changing type while the wrapper sits in a HashSet or
        // HashMap leaves it under the old hash.
        result = 31 * result + type;
        return result;
    }


    public boolean isBule() {
        return this.type == BUTTON_BLUE;
    }

    public boolean isDefault() {
        return this.type == BUTTON_DEFAULT;
    }

    public boolean isGray() {
        return type == BUTTON_GRAY;
    }

    /**
     * 判断类型
     */
    public boolean isTypeEquals(int... targets) {
        // True when type matches any of targets; an empty targets list gives false.
        boolean result = false;
        for (int target : targets) {
            if (this.type == target) {
                result = true;
            }
        }
        return result;
    }

    public void setButtonBlue() {
        this.type = BUTTON_BLUE;
    }

    public void setButtonDefault() {
        this.type = BUTTON_DEFAULT;
    }

    public void setButtonGray() {
        this.type = BUTTON_GRAY;
    }

    public void setData(T data) {
        this.data = data;
    }


    public void setType(@ButtonType int type) {
        this.type = type;
    }

    @IntDef(value = {BUTTON_DEFAULT, BUTTON_PLUS, BUTTON_BLUE, BUTTON_GRAY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ButtonType {
    }

    @IntDef(value = {BUTTON_FIVE, BUTTON_THREE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ButtonNum {
    }

}

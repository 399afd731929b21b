package net.zennelia.admin.util;

import java.util.ArrayList;
import java.util.List;

/**
 * An item of a list with whether it is checked.
 */
public class CheckWrap<T> {

    private final T data;
    private boolean checked;

    public CheckWrap(T data) {
        this.data = data;
    }

    public CheckWrap(T data, boolean checked) {
        this.data = data;
        this.checked = checked;
    }

    public T getData() {
        return data;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Each item wrapped, none checked; an empty list for null.
     */
    public static <T> List<CheckWrap<T>> convert(List<T> list) {
        List<CheckWrap<T>> result = new ArrayList<>();
        if (list != null) {
            for (T item : list) {
                result.add(new CheckWrap<>(item));
            }
        }
        return result;
    }

    public static <T> void allUnChecked(List<CheckWrap<T>> list) {
        for (CheckWrap<T> wrap : list) {
            wrap.setChecked(false);
        }
    }

    /**
     * Checks only the given wrap of the list.
     */
    public static <T> void singleCheckedOfOne(List<CheckWrap<T>> list, CheckWrap<T> checked) {
        for (CheckWrap<T> wrap : list) {
            wrap.setChecked(wrap == checked);
        }
    }
}

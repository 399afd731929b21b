/*
 * Holds a view through a weak reference so the wrapper does not keep it alive; once it is
 * collected, lookups return null and isRelease reports true.
 */
package com.zennelia.moudle.widget;

import android.view.View;

import androidx.annotation.IdRes;

import java.lang.ref.WeakReference;

public class ViewWrapper {
    private WeakReference<View> reference;

    public ViewWrapper(View v) {
        reference = new WeakReference<>(v);
    }

    public static final ViewWrapper wrapper(View v) {
        return new ViewWrapper(v);
    }

    public <T extends View> T findViewById(@IdRes int id) {
        View v = reference.get();
        return v == null ? null : v.findViewById(id);
    }

    public View getView() {
        return reference.get();
    }

    public boolean isRelease() {
        return reference.get() == null;
    }
}

/*
 * Activity base that creates a presenter from the class's generic type argument in onCreate,
 * attaches itself to it, and detaches and drops it in onDestroy. Subclasses can return false from
 * usePresent to skip creating it.
 */
package net.zennelia.admin.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.lang.reflect.ParameterizedType;

public abstract class MvpBaseActivity<T extends IPresenter> extends BaseActivity {
    protected T mPresenter;

    private void createPresenter() {
        if (usePresent()) {
            mPresenter = getT(this, 0);
        }
        if (mPresenter != null) {
            mPresenter.attach(this);
        }
    }

    public static <T> T getT(Object o, int i) {
        try {
            // A screen that extends another screen takes the presenter of the nearest parameterized superclass.
            Class<?> c = o.getClass();
            while (!(c.getGenericSuperclass() instanceof ParameterizedType) && c.getSuperclass() != null
                    && c.getSuperclass() != Object.class) {
                c = c.getSuperclass();
            }
            // For a SomeActivity that extends MvpBaseActivity<SomePresenter>, argument 0 is
            // SomePresenter, built through its no-argument constructor; any caught failure returns
            // null, leaving mPresenter null.
            return ((Class<T>) ((ParameterizedType) c.getGenericSuperclass()).getActualTypeArguments()[i]).newInstance();
        } catch (InstantiationException | IllegalAccessException | ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createPresenter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detach();
            mPresenter = null;
        }
    }

    public boolean usePresent() {
        return true;
    }


}

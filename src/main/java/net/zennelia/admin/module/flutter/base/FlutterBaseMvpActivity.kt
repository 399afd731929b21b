/*
 * Base activity that builds its presenter by reflection from the subclass's type argument in
 * onCreate and attaches the activity to it. onDestroy detaches the presenter. Progress hiding and
 * message display go through a ProgressDialogHelper created once per activity.
 */
package net.zennelia.admin.module.flutter.base

import android.os.Bundle
import com.zennelia.base.BaseView
import java.lang.reflect.ParameterizedType
import kotlin.UninitializedPropertyAccessException
import net.zennelia.admin.util.ProgressDialogHelper

abstract class FlutterBaseMvpActivity<T : BasePresenter> : BaseBoostFlutterActivity(),
    BaseView {
    /**
     * This stays uninitialized when getT returns null. Reading it then, including through
     * getPresenter, throws UninitializedPropertyAccessException.
     */
    lateinit var mPresenter: T
    private var mProgressHelper: ProgressDialogHelper? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        createPresenter() //创建关联的Presenter
        if (mProgressHelper == null) {
            mProgressHelper = ProgressDialogHelper(this)
        }
    }

    fun getPresenter(): T? = mPresenter

    private fun createPresenter() {
        // Index 0 is the first type argument of the direct superclass. For class X :
        // FlutterBaseMvpActivity<XPresenter>(), this builds XPresenter with its no-arg
        // constructor. A subclass of X has a non-parameterized superclass, so the cast fails and
        // this returns null.
        val presenter: T? = getT(this, 0)
        if (null != presenter) {
            // mPresenter is assigned before attach. If attach throws, the error is swallowed, but
            // the presenter stays initialized and onDestroy will still call detach.
            try {
                mPresenter = presenter
                mPresenter.attach(this)
            } catch (e: Exception) {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy() //销毁activity，解除绑定
        if (this::mPresenter.isInitialized) {
            try {
                mPresenter.detach()
            } catch (e: UninitializedPropertyAccessException) {
                e.printStackTrace()
            }
        }
    }

    override fun showProgress(cancelable: Boolean) {
        // Passes a fixed title and an empty message to the overload that takes both.
        showProgress("请稍等", "", cancelable)
    }

    override fun hideProgress() {
        if (mProgressHelper != null) {
            mProgressHelper!!.hideProgress()
        }
    }

    override fun showMessage(msg: CharSequence) {
        if (mProgressHelper != null) {
            mProgressHelper!!.showErrorMessage(msg)
        }
    }

    companion object {
        /**
         * 通过反射实例化父类第 i 个泛型参数对应的类
         */
        private fun <T> getT(o: Any, i: Int): T? {
            // newInstance needs an accessible no-arg constructor. If the type argument is itself
            // generic, for example Foo<Bar>, it is not a Class, so ClassCastException makes this
            // return null.
            return try {
                val type = (o.javaClass
                    .genericSuperclass as ParameterizedType).actualTypeArguments[i]
                (type as Class<T>).newInstance()
            } catch (e: InstantiationException) {
                e.printStackTrace()
                null
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
                null
            } catch (e: ClassCastException) {
                e.printStackTrace()
                null
            }
        }
    }
}

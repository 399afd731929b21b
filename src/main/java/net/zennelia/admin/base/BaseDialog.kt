/*
 * Base dialog that shows a subclass's layout without a title bar, full width and wrapped height,
 * over a transparent background, then binds its views with ButterKnife.
 */
package net.zennelia.admin.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.LayoutRes
import butterknife.ButterKnife

abstract class BaseDialog @JvmOverloads constructor(context: Context, theme: Int = 0) :
    Dialog(context, theme) {


    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getLayoutId())
        this.window?.let {
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }

        ButterKnife.bind(this)
    }
}

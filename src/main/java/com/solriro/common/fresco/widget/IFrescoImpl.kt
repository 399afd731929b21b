package com.solriro.common.fresco.widget

import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import java.util.WeakHashMap

/**
 * Per-view loading options of a SimpleDraweeView; they live as long as the view does.
 */
class IFrescoImpl(private val view: SimpleDraweeView) {

    var resizeOptions: ResizeOptions?
        get() = synchronized(options) { options[view] }
        set(value) {
            synchronized(options) { options[view] = value }
        }

    companion object {
        private val options = WeakHashMap<SimpleDraweeView, ResizeOptions?>()
    }
}

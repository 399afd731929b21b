/*
 * Hooks DKToolbar into Philology's view rewriting by supplying its own transformer.
 */
package net.zennelia.admin

import android.view.View
import com.jcminarro.philology.ViewTransformer
import com.jcminarro.philology.ViewTransformerFactory
import net.zennelia.admin.widget.toolbar.DKToolbar

object CustomTransformerFactory : ViewTransformerFactory {
    override fun getViewTransformer(view: View): ViewTransformer? {
        // Any view that is not a DKToolbar gets null from this factory.
        return when (view) {
            is DKToolbar -> DKToolbarTransformer
            else -> null
        }
    }
}

/*
 * Rewords an inflated DKToolbar by scanning its XML attributes and passing the title, left text
 * and right text entries to setTextIfExists with the matching toolbar setter.
 */
package net.zennelia.admin

import android.util.AttributeSet
import android.view.View
import com.jcminarro.philology.ViewTransformer
import com.jcminarro.philology.transformer.forEach
import net.zennelia.admin.widget.toolbar.DKToolbar

object DKToolbarTransformer : ViewTransformer {

    private const val TOOLBAR_TITLE = "toolbarTitle"
    private const val TOOLBAR_LEFT_TEXT= "toolbarLeftText"
    private const val TOOLBAR_RIGHT_TEXT= "toolbarRightText"

    override fun reword(view: View, attributeSet: AttributeSet):View {
        if (view !is DKToolbar) return view
        // Resolves to the private overload through the DKToolbar smart cast, so this is not
        // recursion.
        reword(view, attributeSet)
        return view
    }

    private fun reword(toolbar: DKToolbar, attributeSet: AttributeSet) {
        // Attributes whose names match none of the three keys are skipped.
        attributeSet.forEach { i ->
            when (attributeSet.getAttributeName(i)) {
                TOOLBAR_LEFT_TEXT -> setTextIfExists(attributeSet, i, toolbar::setLeftText)
                TOOLBAR_TITLE -> setTextIfExists(attributeSet, i, toolbar::setTitle)
                TOOLBAR_RIGHT_TEXT -> setTextIfExists(attributeSet, i, toolbar::setRightText)
            }
        }
    }
}

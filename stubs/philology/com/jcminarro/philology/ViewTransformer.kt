// Stand-in for com.jcminarro.philology.ViewTransformer (Philology, not served by any registry): rewords an
// inflated view from the attributes it was inflated with, taking the texts from the repository of the
// current locale.
package com.jcminarro.philology

import android.util.AttributeSet
import android.view.View

interface ViewTransformer {

    fun reword(view: View, attributeSet: AttributeSet): View

    /**
     * When attribute index of attributeSet refers to a string resource that the current locale's repository
     * has a text for, passes that text to setter.
     */
    fun setTextIfExists(attributeSet: AttributeSet, index: Int, setter: (String) -> Unit) {
        val resId = attributeSet.getAttributeResourceValue(index, 0)
        if (resId != 0) {
            Philology.getText(resId)?.let { setter(it.toString()) }
        }
    }
}

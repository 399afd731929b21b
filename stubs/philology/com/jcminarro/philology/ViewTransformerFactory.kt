// Stand-in for com.jcminarro.philology.ViewTransformerFactory (Philology, not served by any registry).
package com.jcminarro.philology

import android.view.View

interface ViewTransformerFactory {
    /** The transformer that rewords view, or null to leave it. */
    fun getViewTransformer(view: View): ViewTransformer?
}

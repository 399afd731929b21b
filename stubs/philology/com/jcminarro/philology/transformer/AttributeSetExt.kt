// Stand-in for com.jcminarro.philology.transformer.forEach (Philology, not served by any registry).
package com.jcminarro.philology.transformer

import android.util.AttributeSet

/** Calls action with the index of each attribute of the set. */
inline fun AttributeSet.forEach(action: (Int) -> Unit) {
    for (index in 0 until attributeCount) {
        action(index)
    }
}

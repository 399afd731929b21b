// Stand-in for com.jcminarro.philology.PhilologyRepository (Philology, not served by any registry): the texts of
// one locale, by string resource name.
package com.jcminarro.philology

interface PhilologyRepository {
    /** The text for the string resource named key, or null to keep the app's own. */
    fun getText(key: String): CharSequence?
}

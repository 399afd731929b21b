// Stand-in for com.jcminarro.philology.PhilologyRepositoryFactory (Philology, not served by any registry).
package com.jcminarro.philology

import java.util.Locale

interface PhilologyRepositoryFactory {
    /** The repository for locale, or null when it has none. */
    fun getPhilologyRepository(locale: Locale): PhilologyRepository?
}

// Stand-in for com.jcminarro.philology.Philology (Philology, not served by any registry): holds the repository
// factory (one repository per locale, made on first use) and the view transformer factory, and rewords views.
package com.jcminarro.philology

import android.content.res.Resources
import android.util.AttributeSet
import android.view.View
import java.util.Locale

object Philology {

    private var repositoryFactory: PhilologyRepositoryFactory? = null
    private var viewTransformerFactory: ViewTransformerFactory? = null
    private val repositories = HashMap<Locale, PhilologyRepository?>()
    private var resources: Resources? = null

    /** Sets the factories; repositories made before are dropped, so the texts are read again. */
    @JvmStatic
    fun init(repositoryFactory: PhilologyRepositoryFactory, viewTransformerFactory: ViewTransformerFactory) {
        this.repositoryFactory = repositoryFactory
        this.viewTransformerFactory = viewTransformerFactory
        synchronized(repositories) { repositories.clear() }
    }

    @JvmStatic
    fun getPhilologyRepository(locale: Locale): PhilologyRepository? = synchronized(repositories) {
        if (repositories.containsKey(locale)) {
            repositories[locale]
        } else {
            repositoryFactory?.getPhilologyRepository(locale).also { repositories[locale] = it }
        }
    }

    /** Rewords view with its transformer, if the factory has one for it; returns the view to use. */
    @JvmStatic
    fun reword(view: View, attributeSet: AttributeSet): View {
        val transformer = viewTransformerFactory?.getViewTransformer(view) ?: return view
        resources = view.resources
        return transformer.reword(view, attributeSet)
    }

    /** The current locale's text for string resource resId, or null. */
    @JvmStatic
    fun getText(resId: Int): CharSequence? {
        val res = resources ?: return null
        val name = try {
            res.getResourceEntryName(resId)
        } catch (e: Resources.NotFoundException) {
            return null
        }
        val locale = res.configuration.locales[0] ?: Locale.getDefault()
        return getPhilologyRepository(locale)?.getText(name)
    }
}

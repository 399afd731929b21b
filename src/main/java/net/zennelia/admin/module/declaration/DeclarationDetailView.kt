/*
 * Extends the plain IView with two callbacks: one carries a non-null DeclarationDetail and the
 * other carries no data.
 */
package net.zennelia.admin.module.declaration

import net.zennelia.admin.base.IView
import net.zennelia.lib.core.bean.DeclarationDetail

/**
 * The declaration detail screen: shows the loaded detail and closes after a delete.
 */
interface DeclarationDetailView : IView {

    fun declarationDetail(detail: DeclarationDetail)

    fun onDelSuccess()
}

/*
 * Extends the pull-refresh view with a page callback and a callback for a successful create.
 */
package net.zennelia.admin.module.declaration

import net.zennelia.admin.base.callback.IPullRefreshView
import net.zennelia.lib.core.bean.Order

/**
 * The generate-declaration screen: pages of documents to choose from (num is the server's total)
 * and the result of creating the declaration.
 */
interface GenerateDeclarationView : IPullRefreshView {

    /**
     * last and firstPage are separate flags, so a single page can be both first and last.
     */
    fun onLoad(list: List<Order>, last: Boolean, num: Int, firstPage: Boolean)

    fun onCreateDeclarationSuccess()
}

/*
 * Pull-refresh view contract for the supplier declaration list.
 */
package net.zennelia.admin.module.declaration

import net.zennelia.admin.base.callback.IPullRefreshView
import net.zennelia.lib.core.bean.Declaration

/**
 * The supplier declaration list: pages of declarations (firstPage replaces the list) and the
 * removal of a deleted row.
 */
interface SupplierDeclarationView : IPullRefreshView {

    /**
     * result is nullable, so an implementation must handle a missing list as well as an empty one.
     */
    fun onDeclarationResult(result: List<Declaration>?, firstPage: Boolean, last: Boolean)

    /**
     * Gives both the item and its position, so the row can be removed without searching for the
     * item.
     */
    fun onDelSuccess(item: Declaration, position: Int)
}

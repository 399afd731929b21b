/*
 * Turns the index picked in the batch dialog into a BatchActionType, which is passed with the
 * entered text to a BatchActionListener.
 */
package com.zennelia.application

/**
 * How a batch edit of a table column changes each cell: set all to the same value, or apply the
 * entered factor with + - * /. The codes are the positions of the choices in
 * DialogUtils.showArrayDialog.
 */
enum class BatchActionType(val code: Int) {
    /**
     * The codes run 0 to 4 in dialog order, so reordering the dialog items means renumbering
     * these.
     */
    SAME(0),
    PLUS(1),
    MINUS(2),
    MULTI(3),
    DIVIDE(4)
}

/**
 * The choice at position code of the batch dialog; an unknown code leaves the cells the same.
 */
fun getActionTypeByCode(code: Int): BatchActionType =
        BatchActionType.values().firstOrNull { it.code == code } ?: BatchActionType.SAME

/**
 * Gets the batch action chosen and the raw text entered (may be empty).
 */
interface BatchActionListener {
    fun action(actionType: BatchActionType, value: String)
}

/*
 * Holds the checked state of a set of options plus a confirm flag. The fields are mutable so they
 * can be toggled in place, and being a data class gives value equality and copy.
 */
package net.zennelia.admin.module.setting.fragment

data class DelOrdersFlowDetailBean(var goodsInfoChecked: Boolean,
                                   var stockNumZeroChecked: Boolean,
                                   var initialStockNumChecked: Boolean,
                                   var customerInfoChecked: Boolean,
                                   var debtZeroChecked: Boolean,
                                   var initialDebtChecked: Boolean,
                                   var initialpointChecked: Boolean,
                                   var confirmBtnChecked: Boolean) {
    /**
     * The default selection turns the info and initial options on, and turns the two zero options
     * and the confirm flag off.
     */
    constructor() : this(
            goodsInfoChecked = true,
            stockNumZeroChecked = false,
            initialStockNumChecked = true,
            customerInfoChecked = true,
            debtZeroChecked = false,
            initialDebtChecked = true,
            initialpointChecked = true,
            confirmBtnChecked = false)

}

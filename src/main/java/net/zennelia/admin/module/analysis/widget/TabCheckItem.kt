package net.zennelia.admin.module.analysis.widget

/**
 * One tab of the goods analysis screen in the tab-choice dialog: its title, its TabEnum symbol,
 * whether it is shown, and whether the user may switch it.
 */
class TabCheckItem(var name: String, var symbol: Int, var isCheck: Boolean, var changeable: Boolean)

/*
 * Integer tags for each screen that hosts the date range chooser, passed back in callbacks so a
 * shared handler can tell which screen a result came from. The values run from 1 to 20 and must
 * stay unique.
 */
package net.zennelia.admin.widget.daterangechooser

/**
 * 日期选择组件所用到的地方标志,在回调的时候区分调用来自的地方
 * */
const val VIEW_GOODS_FRAGMENT = 1
const val VIEW_CUSTOM_FRAGMENT = 2
const val VIEW_ORDER_FRAGMENT = 3
const val VIEW_FLOW_FRAGMENT = 4
const val VIEW_RESERVATION_FRAGMENT = 5
const val VIEW_GOODS_ANALYSIS_ACTIVITY = 6
const val VIEW_CASH_HISTORY_ACTIVITY = 7
const val VIEW_GOODS_HISTORY_ACTIVITY = 8
const val VIEW_STATEMENT_ACTIVITY = 9
const val VIEW_TRADE_HISTORY_ACTIVITY = 10
const val VIEW_BASE_MANAGE_GOODS_DETAIL_ACTIVITY = 11
const val VIEW_BASE_RESERVATION_ACTIVITY = 12
const val VIEW_STATEMENT_ORDER_ACTIVITY = 13
const val VIEW_TRANSFER_ORDER_PRODUCT = 14
/**
 * Entries ending in _2 have their own numbers, so they are told apart from the entry of the same
 * name without the suffix.
 */
const val VIEW_RESERVATION_FRAGMENT_2 = 15
const val VIEW_CASH_HISTORY_ACTIVITY_2 = 16
const val VIEW_BASE_MANAGE_GOODS_DETAIL_ACTIVITY_2 = 17
const val VIEW_DEBT_DETAIL_CUSTOMER = 18
const val VIEW_DEBT_DETAIL_SUPPLIER = 19
const val VIEW_DEFECTIVE_GOODS_HISTORY_ACTIVITY = 20

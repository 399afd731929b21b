package net.zennelia.admin.module.main

/**
 * type holds the FUNCTION_* code (written as literals: the entries are built before the
 * companion); isDrawerEnable and getFunctionType compare against these Int
 * values.
 */
enum class Function ( val type: Int)
{

    GOODS(0),
    CUSTOMER(1),
    REPORT(2),
    FINANCE(3),
    MORE(4),
    MARKETING(5);

    companion object {
        const val FUNCTION_GOODS = 0
        const val FUNCTION_CUSTOMER = 1
        const val FUNCTION_REPORT = 2
        const val FUNCTION_FINANCE = 3
        const val FUNCTION_MORE = 4
        const val FUNCTION_MARKETING = 5
    }
}

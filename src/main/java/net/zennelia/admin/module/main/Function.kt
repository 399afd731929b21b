package net.zennelia.admin.module.main

/**
 * type holds the FUNCTION_* code; isDrawerEnable and getFunctionType compare against these Int
 * values.
 */
enum class Function ( val type: Int)
{

    GOODS(FUNCTION_GOODS),
    CUSTOMER(FUNCTION_CUSTOMER),
    REPORT(FUNCTION_REPORT),
    FINANCE(FUNCTION_FINANCE),
    MORE(FUNCTION_MORE),
    MARKETING(FUNCTION_MARKETING);

    companion object {
        const val FUNCTION_GOODS = 0
        const val FUNCTION_CUSTOMER = 1
        const val FUNCTION_REPORT = 2
        const val FUNCTION_FINANCE = 3
        const val FUNCTION_MORE = 4
        const val FUNCTION_MARKETING = 5
    }
}

/*
 * Holds the ordered main-screen tabs as MainFunctionBean entries, alongside the server-supplied
 * bottomMenuList that can produce such entries. A caller assigns bottomMenuList, then calls
 * getMainFunctionBeanListByBottomMenu to get a freshly built bean list. It may first call
 * isSameBottomMenuList to tell whether an incoming menu differs from the stored one. functionList,
 * getFunctionType, isContainFunction and removeFunction read or edit mainFunctionBeanList, which
 * the menu conversion never touches.
 */
package net.zennelia.admin.module.main

import net.zennelia.admin.R
import net.zennelia.lib.core.bean.BottomMenu

data class MainFunction(val mainFunctionBeanList: ArrayList<MainFunctionBean> = ArrayList()) {

        /**
         * Must be assigned before the menu conversion or comparison means anything; while empty,
         * getMainFunctionBeanListByBottomMenu returns an empty list.
         */
        public var bottomMenuList: List<BottomMenu> = ArrayList()

    /**
     * Inserts at an index, so positin must be within 0..size, or ArrayList throws
     * IndexOutOfBoundsException; later entries shift one place right.
     */
    fun addFunctionBean(positin: Int, functionBean: MainFunctionBean) {
        mainFunctionBeanList.add(positin, functionBean)
    }

    /**
     * Rebuilt on every read, so it is a snapshot in bean order; changing it does not change
     * mainFunctionBeanList.
     */
    val functionList: List<Function>
        get() {
            val functions: MutableList<Function> = ArrayList()
            mainFunctionBeanList.forEach { functions.add(it.function) }
            return functions
        }

    /**
     * Returns the Function.type code, e.g. 2 for a REPORT bean at that position; an out-of-range
     * position throws.
     */
    fun getFunctionType(position: Int): Int {
        return mainFunctionBeanList[position].function.type
    }

    /**
     * Builds a new list in bottomMenuList order; codes other than the six handled ones are
     * skipped, and only the report tab gets the menu title.
     */
    fun getMainFunctionBeanListByBottomMenu(): MutableList<MainFunctionBean> {
        var mainFunctionBeanLists: MutableList<MainFunctionBean> = ArrayList()
        if (bottomMenuList.isNotEmpty()) {
            for (bottomMenu in bottomMenuList) {
                // "client" maps to CUSTOMER, and "finance" maps to FINANCE with the order tab
                // layout.
                when (bottomMenu.code) {
                    "goods" -> {
                        mainFunctionBeanLists.add(
                            MainFunctionBean(
                                Function.GOODS,
                                R.layout.view_main_tab_goods
                            )
                        )
                    }
                    "client" -> {
                        mainFunctionBeanLists.add(
                            MainFunctionBean(
                                Function.CUSTOMER,
                                R.layout.view_main_tab_customer
                            )
                        )
                    }
                    "finance" -> {
                        mainFunctionBeanLists.add(
                            MainFunctionBean(
                                Function.FINANCE,
                                R.layout.view_main_tab_order
                            )
                        )
                    }
                    "marketing" -> {
                        mainFunctionBeanLists.add(
                            MainFunctionBean(
                                Function.MARKETING,
                                R.layout.view_main_tab_market
                            )
                        )
                    }
                    "report" -> {
                        mainFunctionBeanLists.add(
                            MainFunctionBean(
                                Function.REPORT,
                                R.layout.view_main_tab_report, bottomMenu.title
                            )
                        )
                    }
                    "more" -> {
                        mainFunctionBeanLists.add(
                            MainFunctionBean(
                                Function.MORE,
                                R.layout.view_main_tab_more
                            )
                        )
                    }
                    else -> {

                    }
                }
            }
        }
        return mainFunctionBeanLists
    }


    /**
     * Returns on the first bean whose function matches.
     */
    fun isContainFunction(function: Function): Boolean {
        mainFunctionBeanList.forEach {
            if (it.function == function) {
                return true
            }
        }
        return false
    }


    /**
     * function侧边栏是否启动
     */
    fun isDrawerEnable(functionType: Int): Boolean {
        // True only for types 0, 1 and 3 (GOODS, CUSTOMER, FINANCE); REPORT's 2, for example,
        // gives false.
        return functionType == Function.FUNCTION_GOODS || Function.FUNCTION_CUSTOMER === functionType || Function.FUNCTION_FINANCE === functionType
    }


    /**
     * Finds the first bean with this function, then removeAll drops every entry equal to that bean
     * by data-class equality; beans with the same function but a different layout or title stay.
     */
    fun removeFunction(function: Function) {
        val find: MutableList<MainFunctionBean> = ArrayList()
        for (bean in mainFunctionBeanList) {
            if (bean.function == function) {
                find.add(bean)
                break
            }
        }
        if (find.isNotEmpty()) {
            mainFunctionBeanList.removeAll(find)
        }
    }

    fun isSameBottomMenuList(menuList: List<BottomMenu>?):Boolean
    {
        // No server menu (null) counts as an empty one, as initData treats it.
        val bottomMenuList = menuList ?: emptyList()
        if (this.bottomMenuList.size != bottomMenuList.size){
        return false
        }
        // Entries are compared pairwise by index on code, config and title, so the same menus in
        // another order count as different.
        for (index in 0..this.bottomMenuList.size -1){
            if (!(this.bottomMenuList[index].code == bottomMenuList[index].code)){
                return false
            }
            if (!(this.bottomMenuList[index].config == bottomMenuList[index].config)){
                return false
            }
            if (!(this.bottomMenuList[index].title == bottomMenuList[index].title)){
                return false
            }
        }
        return  true
    }

}

/*
 * Sets menu item titles by position from string resource ids or plain strings. Item i gets entry
 * i, so extra items keep their titles and extra entries are ignored.
 */
package com.zennelia.multilanguage.utils

import android.view.Menu
import android.view.MenuItem

class MenuStringSetHelper {
    companion object {

        @JvmStatic
        fun setString(menu: Menu, vararg intRess: Int){
            var size = menu.size()
            var length = intRess.size
            for (i in 0 until size){
                val item: MenuItem = menu.getItem(i)
                // With 3 items and 2 ids, items 0 and 1 are retitled and the loop stops at index
                // 2.
                if (i >= length){
                    break
                }
                item.setTitle(intRess[i])
            }
        }

        @JvmStatic
        fun setStringByArray(menu: Menu, array: Array<String>){
            var size = menu.size()
            var length = array.size
            for (i in 0 until size){
                val item: MenuItem = menu.getItem(i)
                if (i >= length){
                    break
                }
                item.setTitle(array[i])
            }
        }

        @JvmStatic
        fun setString(menu: Menu, array: Array<String>) {
            val length = array.size
            for (i in 0 until menu.size()) {
                val item = menu.getItem(i)
                if (i >= length) {
                    break
                }
                item.title = array[i]
            }
        }
    }
}

/*
 * Holds one option group: its title, required flag, display config and options.
 */
package com.zennelia.moudle.widget

data class CheckItem(val title:String?, val isMandatory:Boolean, val radioConfig:RadioConfig, val radioItem:MutableList<RadioItem>){


}

/*
 * Holds one selectable entry: a code, params, a title and a checked flag.
 */
package net.zennelia.admin.module.analysis.adapter

data class CheckPriceItem(val code:String,
                          val params:String,
                          var title: String,
                          var checked : Boolean)

/*
 * Callback delivering a clicked list position with its country area entry.
 */
package net.zennelia.admin.module.account

import com.solriro.common.gmbase.bean.CountryAreaBean

interface OnItemClickListener {
    fun onItemClick(position: Int, bean: CountryAreaBean)
}

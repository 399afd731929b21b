/*
 * Serializable holder for left, center and right total texts; each defaults to empty, so it can be
 * built with no arguments.
 */
package net.zennelia.admin.module.reservation.config

import java.io.Serializable

data class TotalTitleExplainData(var totalLeftText: String = "",
                                 var totalCenterText: String = "",
                                 var totalRightText: String = "") : Serializable {

}

/*
 * Names HTML page paths by constant; url holds the relative path, and INTEGRAL_DETAIL is the only
 * entry.
 */
package net.zennelia.admin.module.flutter.base

enum class FlutterWebUrl(val url:String) {
    INTEGRAL_DETAIL("/integral-detail.html"), //会员积分详情

}

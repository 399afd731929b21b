/*
 * Runtime-retained marker for the type parameter of sendTrigger; its companion constants are the
 * method names sent to Dart.
 */
package net.zennelia.admin.module.flutter.methodHander

@Retention(AnnotationRetention.RUNTIME)
annotation class FlutterTriggerType {
    companion object {
        const val HOUR: String = "hour_"
        const val MINUTE_10: String = "10minute_"
        const val SYNC: String = "sync"
        const val INIT: String = "initializing"
        const val FIRST_EVERY_DAY: String = "first_every_day"
        const val STAFF_ENTER_HOME_PAGE: String = "staff_enter_home_page"
        const val STAFF_LOGIN: String = "staff_login"
        const val STAFF_LOGOUT: String = "staff_logout"
        const val LAUNCH: String = "launch"
        const val SWITCH_LANGUAGE: String = "switch_language"
    }
}

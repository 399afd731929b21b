/*
 * A log entry from Flutter with a level code, text, tag and console flag, which defaults to "1".
 */
package com.solriro.common.gmbase.bean

class FlutterLogBean(var level: String,var data: String, var tag: String,var isPrintConsole: String = "1") {

    /**
     * Short codes used as the level value.
     */
    companion object{
        const val DEBUG = "d"
        const val INFO = "i"
        const val VERBOSE = "v"
        const val WARNING = "w"
        const val ERROR = "e"
        const val WHAT_TERRIBLE_FAILURE = "wtf"
        const val OPEN_THE_DOOR = "optd"
        const val PRODUCT = "p"
    }
}

package net.zennelia.admin.util

/**
 * Holds fixed integer scene identifiers as constants in an interface companion.
 */
interface CrashSceneTag {
    companion object{
        const val TEST = 92929
        const val MORE = 97670
        const val ORDER = 97671
        const val FLOW = 97672
    }
}

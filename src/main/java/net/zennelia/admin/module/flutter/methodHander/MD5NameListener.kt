/*
 * One callback that delivers the whole list of names at once.
 */
package net.zennelia.admin.module.flutter.methodHander

/**
 * Receives the file names Flutter generated (FlutterImageMethodHandler.getMD5Name).
 */
interface MD5NameListener {
    fun nameList(list: List<String>)
}

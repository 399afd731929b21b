/*
 * Callback for sendTrigger, called only when Dart replies with success.
 */
package net.zennelia.admin.module.flutter.methodHander

interface TriggerListener {
    fun onTriggerSuccess()
}

/*
 * Three callbacks without arguments; none carries details about the task.
 */
package net.zennelia.admin.module.flutter.methodHander

/**
 * Progress of a Flutter task run by FlutterTaskTriggerMethodCallHandler.runTaskByKey.
 */
interface TaskListener {
    fun onTaskProgressing()

    fun onTaskSuccess()

    fun onTaskFailed()
}

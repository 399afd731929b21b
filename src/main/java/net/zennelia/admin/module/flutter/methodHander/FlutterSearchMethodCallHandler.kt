/*
 * Opens one MethodChannel on the given messenger when constructed and uses it only to push
 * deleteCustomer to the Dart side. It sends no arguments, registers no handler and waits for no
 * result.
 */
package net.zennelia.admin.module.flutter.methodHander

import android.app.Activity
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

/**
 * Flutter 搜索页的通道：原生页面删除了搜索结果中的客户后通知 flutter 刷新
 */
class FlutterSearchMethodCallHandler(private val flutterView: BinaryMessenger, private val activity: Activity) {

    private var methodChannel: MethodChannel = MethodChannel(flutterView, METHOD_CHANNEL_BASE)

    /**
     * 客户已删除（客户详情返回 RESULT_OK），通知 flutter 搜索页
     */
    fun deleteCustomer() {
        methodChannel.invokeMethod(METHOD_DELETE_CUSTOMER, null)
    }

    companion object {
        const val METHOD_CHANNEL_BASE = "com.solriro.flutter/search"
        const val METHOD_DELETE_CUSTOMER = "deleteCustomer"
    }
}

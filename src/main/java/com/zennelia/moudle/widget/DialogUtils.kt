/*
 * Builds a two-step batch edit: first a list of five operations, then a text dialog for the chosen
 * one. The typed input goes to BatchActionListener.action, together with the operation that
 * getActionTypeByCode maps from the list index. The soft keyboard is raised once the text dialog
 * shows and hidden again on confirm, cancel or dismiss.
 */
package com.zennelia.moudle.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.zennelia.application.BatchActionListener
import com.zennelia.application.BatchActionType
import com.zennelia.application.getActionTypeByCode
import com.zennelia.moudle.product.R
import com.solriro.zennelia.common.utils.SystemUtils

class DialogUtils {

    companion object {
        @SuppressLint("InflateParams")
        private fun showEditDialog(
            mContext: Context,
            actionType: BatchActionType,
            title: String,
            message: String,
            hint:String,
            listener: BatchActionListener
        ) {
            // A null parent is used because the dialog supplies the container, which is why the
            // inflate lint warning is suppressed.
            val viewRoot = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit, null)
            val et = viewRoot.findViewById<EditText>(R.id.et_title)
            et.hint = hint
            // The typed text is passed as is, even when empty; the hint shows the column name and
            // the message shows the chosen operation label.
            AlertDialog.Builder(mContext)
                .setView(viewRoot)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", { d, _ ->
                    listener.action(actionType, et.text.toString())
                    SystemUtils.hideKeyBoard(et)
                })
                .setNegativeButton("取消", { _, _ ->
                    SystemUtils.hideKeyBoard(et)
                })
                .setOnDismissListener(DialogInterface.OnDismissListener {
                    SystemUtils.hideKeyBoard(et)
                })
                .show()
            // Called after show() so the field is already in a displayed window.
            SystemUtils.showKeyBoardWidthDelay(et)

        }


        @SuppressLint("InflateParams")
        fun  showArrayDialog(mContext: Context, columnName: String,listener: BatchActionListener
        ) {
            // The label order must match getActionTypeByCode: tapping the third entry passes index
            // 2 as the code.
            val actionLabels = arrayOf("全部相同", "使用公式加", "使用公式减", "使用公式乘", "使用公式除")

            AlertDialog.Builder(mContext)
                .setTitle("批量修改")
                .setItems(actionLabels, DialogInterface.OnClickListener { dialogInterface: DialogInterface?, i: Int ->
                    showEditDialog(
                        mContext,
                        getActionTypeByCode(i),
                        "批量操作",
                        actionLabels[i],
                        columnName,
                        listener
                    )
                })
                .setNegativeButton(
                    "取消",
                    null
                )
                .show()
        }
    }
}

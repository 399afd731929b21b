/*
 * Shows either a custom keyboard in a bottom dialog or the system soft keyboard for one attached
 * EditText. Assigning editText hooks its click and focus listeners, so clicking or gaining focus
 * shows a keyboard and losing focus dismisses the dialog. In custom mode, scale and
 * gmKeyboardListener are copied into a freshly built keyboard view each time the dialog is
 * created. Later changes apply only on the next creation.
 */
package com.solriro.common.keyboard.v2

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.example.myapplication.keyboard.GMOperateKeyboardView
import com.example.myapplication.keyboard.OnGMKeyFunctionListener
import com.example.myapplication.keyboard.OnGMKeyboardListener
import com.solriro.common.R

@Suppress("unused")
class GMKeyboardDialog(
    var scale: Int = 0,
    var needCustomKeyBoard: Boolean = true,
    var gmKeyboardListener: OnGMKeyboardListener ?= null
) {

    /**
     * The setter wires listeners on the new field. A previously assigned field keeps its own
     * listeners.
     */
    var editText: EditText ?= null
        set(value) {
            field = value
            initSetting()
        }

    var dialog: AlertDialog?=null
    var gmOperateKeyboardView: GMOperateKeyboardView?=null

    private fun initSetting() {
        editText?.run {
            setOnClickListener { showKeyBoard() }
            setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    showKeyBoard()
                } else {
                    hideKeyBoard()
                }
            }
        }
    }

    private fun showCustomKeyboard() {
        // A new dialog and keyboard view are built whenever none is showing. A dismissed dialog is
        // never reused.
        if (dialog == null || !dialog!!.isShowing) {
            dialog = AlertDialog.Builder(editText?.context).create()
            // The window is configured after show(), so the content view set below replaces the
            // AlertDialog's own layout.
            dialog?.show()

            val windowGm = dialog!!.window
            val layoutParamsGm = windowGm!!.attributes
            dialog!!.window?.setGravity(Gravity.BOTTOM)
            dialog!!.window?.setDimAmount(0f)
            val view =
                View.inflate(editText?.context, R.layout.duokecommon_layout_keyboard_dialog, null)
            gmOperateKeyboardView = view.findViewById(R.id.gm_keyboard_view)
            gmOperateKeyboardView?.gmKeyboardListener = gmKeyboardListener
            // The keyboard view asks to close through this callback, which dismisses the dialog.
            gmOperateKeyboardView?.gmKeyFunctionListener = object : OnGMKeyFunctionListener {
                override fun needDismiss() {
                    hideKeyBoard()
                }
            }
            gmOperateKeyboardView?.editText = editText
            gmOperateKeyboardView?.scale = scale
            dialog!!.window?.setContentView(view)
            // Not focusable keeps input focus on the edit text beneath, and not touch-modal lets
            // touches outside the keyboard reach views behind. This assignment replaces any
            // existing flags.
            layoutParamsGm.flags = (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            layoutParamsGm.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParamsGm.height = ViewGroup.LayoutParams.WRAP_CONTENT
            dialog!!.window?.attributes = layoutParamsGm
            dialog!!.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    fun hideKeyBoard() {
        dialog?.dismiss()
    }


    fun showKeyBoard() {
        // In custom mode, the system keyboard is hidden right after the dialog shows.
        if (needCustomKeyBoard) {
            showCustomKeyboard()
            if (editText != null) {
                hideSystemSoftKeyboard(editText!!)
            }
        } else {
            editText?.let {
                // The request is posted to the view with a 100 ms delay instead of running at
                // once.
                it.postDelayed({
                    showOriginKeyBoard(it, 0)
                }, 100)
            }
        }
    }


    /**
     * For an EditText, focus is taken first. The flag goes straight to showSoftInput, and 0
     * requests no extra behavior. A null view does nothing.
     */
    fun showOriginKeyBoard(view: View?, flag: Int) {
        if (view != null) {
            if (view is EditText) {
                view.requestFocus()
            }
            val imm: InputMethodManager =
                view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, flag)
        }
    }

    companion object {
        @SuppressLint("ObsoleteSdkInt")
        fun hideSystemSoftKeyboard(editText: EditText) {
            // This stops the system keyboard from opening on later focus. It is set even if the
            // input service lookup fails and returns early.
            editText.showSoftInputOnFocus = false
            val imm =
                editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager ?: return
            imm.hideSoftInputFromWindow(editText.windowToken, 0)
        }
    }


}

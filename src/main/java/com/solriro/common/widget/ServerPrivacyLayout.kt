/*
 * Inflates a consent row with a checkbox and two tappable agreement texts into this LinearLayout.
 * A tap on a text passes its localized title and a fixed page address to
 * onServerPrivacyLayoutClickListener, if one is set. Before acting on consent, callers ask
 * isAgreeAll, which counts a GONE layout as agreement and otherwise shows a warning dialog when
 * the box is unchecked. setCheckTheme and setTextColor return this for chaining, and initView runs
 * from init so every lateinit view is set first.
 */
package com.solriro.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import com.solriro.common.R
import kotlin.jvm.JvmOverloads

class ServerPrivacyLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    lateinit var checkBox: AppCompatCheckBox
    lateinit var serverTextView: TextView
    lateinit var privacyTextView: TextView
    lateinit var tv1: TextView
    lateinit var tv2: TextView

    init {
        initView()
    }

    private fun initView() {
        val rootView = inflate(context, R.layout.duokecommon_view_server_privacy, this)
        checkBox = rootView.findViewById(R.id.checkbox)
        serverTextView = rootView.findViewById(R.id.tv_service_agreement)
        privacyTextView = rootView.findViewById(R.id.tv_privacy_policy)
        tv1 = rootView.findViewById(R.id.tv_1)
        tv2 = rootView.findViewById(R.id.tv_2)
        //用户协议
        serverTextView.setOnClickListener(OnClickListener {
            // The listener is checked at tap time, so it may be assigned any time after
            // construction.
            if (null != onServerPrivacyLayoutClickListener) {

                val title = resources.getString(R.string.login_title_app_service_agreement)
                onServerPrivacyLayoutClickListener!!.onServerClick(
                    title,
                    "http://api.vendor.example/userAgreement.html"
                )
            }
        })

        //隐私政策
        privacyTextView.setOnClickListener(OnClickListener {
            if (null != onServerPrivacyLayoutClickListener) {

                val title = resources.getString(R.string.privacy_policy)
                onServerPrivacyLayoutClickListener!!.onPrivacyClick(
                    title,
                    "http://api.vendor.example/privacy.html"
                )
            }
        })
    }

    /**
     * true selects the blue/white check selector, false the black/black one; only the checkbox
     * button drawable changes.
     */
    fun setCheckTheme(isBlue: Boolean): ServerPrivacyLayout {
        checkBox.setButtonDrawable(
            resources.getDrawable(if (isBlue) R.drawable.duokecommon_selector_check_blue_white else R.drawable.duokecommon_selector_check_black_black)
        )
        return this
    }

    /**
     * Its null initializer runs after the init block because of declaration order, so initView
     * must not assign it.
     */
    var onServerPrivacyLayoutClickListener: OnServerPrivacyLayoutClickListener? = null

    fun setTextColor(color: Int): ServerPrivacyLayout {
        serverTextView.setTextColor(color)
        privacyTextView.setTextColor(color)
        return this
    }

    /**
     * Example: unchecked and VISIBLE gives false and opens the dialog; unchecked and GONE gives
     * true with no dialog. INVISIBLE still needs the box checked.
     */
    fun isAgreeAll(): Boolean {
        val isCheck = checkBox.isChecked || visibility == View.GONE
        if (!isCheck) {
            showWarning()
        }
        return isCheck
    }

    /**
     * Public so callers can warn on their own; the OK button has a null listener, so it only
     * dismisses the dialog.
     */
    fun showWarning() {
        AlertDialog.Builder(context)
            .setMessage(R.string.check_before_login_read_policy)
            .setPositiveButton(R.string.public_okay, null)
            .show()
    }
}

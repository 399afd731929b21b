/*
 * Inflates a compact agreement row into this LinearLayout and wraps the two localized titles in 《》
 * brackets. A tap on either text sends the unbracketed title and a fixed page address to
 * onServerPrivacyLayoutClickListener, and does nothing while that listener is null. initView runs
 * from init, so both lateinit views are assigned before any caller can reach setTextColor.
 */
package com.solriro.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.solriro.common.R
import kotlin.jvm.JvmOverloads

class MiniServerPrivacyLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    lateinit var serverTextView: TextView
    lateinit var privacyTextView: TextView

    init {
        initView()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        val rootView = inflate(context, R.layout.duokecommon_view_server_privacy_mini, this)
        serverTextView = rootView.findViewById(R.id.tv_service_agreement)
        // Only the displayed text gets the brackets; the click handlers reread the plain string,
        // so the callback title has none.
        serverTextView.text =
            "《" + resources.getString(R.string.login_title_app_service_agreement) + "》"
        privacyTextView = rootView.findViewById(R.id.tv_privacy_policy)
        privacyTextView.text = "《" + resources.getString(R.string.privacy_policy) + "》"
        //用户协议
        serverTextView.setOnClickListener(OnClickListener {
            // The listener is read at tap time, so assigning it after construction still takes
            // effect.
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
     * Declared after init, so its null initializer runs after initView; that is harmless only
     * because initView never assigns it.
     */
    var onServerPrivacyLayoutClickListener: OnServerPrivacyLayoutClickListener? = null

    /**
     * Returns this so calls can be chained right after construction.
     */
    fun setTextColor(color: Int): MiniServerPrivacyLayout {
        serverTextView.setTextColor(color)
        privacyTextView.setTextColor(color)
        return this
    }
}

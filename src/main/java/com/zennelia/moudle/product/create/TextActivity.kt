/*
 * Edits one text: getTextIntent puts text and title into extras, onActivityCreate shows them with
 * the cursor at the end, and the right toolbar text returns the edited text with RESULT_OK. The
 * left icon closes with no result set, which the caller sees as RESULT_CANCELED.
 */
package com.zennelia.moudle.product.create

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zennelia.base.ZenneliaBaseActivity
import com.zennelia.moudle.product.R

/**
 * Edits one text (for example a document remark): opened with the text and a title, it returns
 * the edited text as TEXT_CONTENT when saved.
 */
class TextActivity : ZenneliaBaseActivity() {
    companion object {
        /**
         * One key carries the text both in and out, so callers read the result with TEXT_CONTENT
         * too.
         */
        const val TEXT_CONTENT = "TEXT_CONTENT"
        const val TEXT_TITLE = "TEXT_TITLE"

        @JvmStatic
        fun getTextIntent(context: Context, text: String?, title: String?): Intent {
            return Intent(context, TextActivity::class.java)
                .putExtra(TEXT_CONTENT, text)
                .putExtra(TEXT_TITLE, title)
        }
    }

    lateinit var toolbarTitle: TextView
    lateinit var toolbarLeft: ImageView
    lateinit var toolbarRight: TextView
    lateinit var etText: EditText

    override fun getLayoutId(): Int {
        return R.layout.activity_product_text
    }

    override fun onActivityCreate(savedInstanceState: Bundle?) {
        super.onActivityCreate(savedInstanceState)
        toolbarTitle = findViewById(R.id.toolbar_title)
        toolbarLeft = findViewById(R.id.toolbar_leftImage)
        toolbarRight = findViewById(R.id.toolbar_right_text)
        etText = findViewById(R.id.et_text)
        toolbarTitle.text = intent.getStringExtra(TEXT_TITLE) ?: ""
        // A missing extra starts an empty field instead of failing.
        etText.setText(intent.getStringExtra(TEXT_CONTENT) ?: "")
        etText.setSelection(etText.text.length)
        toolbarLeft.setOnClickListener { finish() }
        toolbarRight.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra(TEXT_CONTENT, etText.text.toString()))
            finish()
        }
    }
}

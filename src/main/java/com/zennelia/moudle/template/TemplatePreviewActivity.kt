/*
 * Shows a URL in a WebFragment under a toolbar whose buttons depend on the "entryType1" extra.
 * Type 0 is a detail preview whose right button can open TemplateSelectActivity to switch
 * templates, while types 1 and 2 let the user choose the previewed template, saved through the
 * presenter. A finished save, or an OK return from the selector when entry_type is not
 * ENTRY_PREVIEW_PRODUCT, closes this screen with RESULT_OK. When entry_type is
 * ENTRY_PREVIEW_PRODUCT, that return only reloads the web page.
 */
package com.zennelia.moudle.template

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.widget.AppCompatTextView
import com.zennelia.ProductManager
import com.zennelia.base.MvpBaseActivity
import com.zennelia.domain.model.TemplateType
import com.zennelia.domain.response.BaseResponse
import com.zennelia.moudle.product.R
import com.solriro.common.widget.StateButton
import com.solriro.zennelia.common.kotlinExtend.rxClick
import com.solriro.zennelia.common.utils.ToastUtils
import com.solriro.zennelia.ui.web.WebConfigBuilder
import com.solriro.zennelia.ui.web.WebFragment

class TemplatePreviewActivity : MvpBaseActivity<TemplatePreViewPresenter>(),
    TemplatePreViewPresenter.TemplatePreViewView {
    /**
     * Read from the "entry_type" extra; onActivityResult uses it to choose between refreshing and
     * finishing.
     */
    var entryType: Int = 0
    /**
     * The response body is not inspected, so any callback result, including null, ends the screen
     * as a success and returns the starting intent as data.
     */
    override fun saveGoodsTemplateResult(response: BaseResponse<Any>?) {
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.product_activity_template_preview
    }


    lateinit var toolbar_cancel: StateButton
    lateinit var toolbar_right_btn: StateButton
    lateinit var toolbar_title: AppCompatTextView


    override fun onActivityCreate(savedInstanceState: Bundle?) {
        super.onActivityCreate(savedInstanceState)

        toolbar_cancel = findViewById(R.id.toolbar_cancel)
        toolbar_right_btn = findViewById(R.id.toolbar_right_btn)
        toolbar_title = findViewById(R.id.toolbar_title)
        // A missing extra becomes "", which the next check rejects; the early return then leaves
        // the title and webFragment unset.
        url = intent.getStringExtra(VIEW_URL) ?: ""
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showShort(mContext, "url is null :" + url)
            return
        }

        // Two separate extras drive the screen, "entryType1" for the toolbar layout and
        // "entry_type" for result handling; both default to 0.
        val previewType = intent.getIntExtra("entryType1", 0)
        entryType = intent.getIntExtra("entry_type", 0)
                var title: String?
                // 0: detail preview with template switching; 1, 2: template preview with selection
                when (previewType) {
                    0 -> {
                        title = String.format("图文详情", intent.getStringExtra(TITLE))
                        toolbar_cancel.setBackgroundResource(R.drawable.product_shape_ic_back)
                        // The switch button gets its label and click handler here only when
                        // goodsFrom is Standard or Beautifully; a null config matches neither.
                        if (ProductManager.config?.goodsFrom == TemplateType.Standard.code || (
                                    ProductManager.config?.goodsFrom == TemplateType.Beautifully.code)
                        ) {
                            toolbar_right_btn.text = "切换模板"
                            toolbar_right_btn.rxClick {
                                toSelectTemplate(null)
                            }
                        }

                        toolbar_cancel.rxClick {
                            finish()
                        }

                        toolbar_right_btn.isEnabled = true


                    }
                    // Here the right button saves the previewed template instead of opening the
                    // selector.
                    1, 2 -> {
                        // For a TITLE extra of "A" the title becomes the literal prefix followed
                        // by "(A)".
                        title = String.format("模板预览(%s)", intent.getStringExtra(TITLE))
                        toolbar_cancel.text = "关闭"
                        toolbar_right_btn.text = "选择"
                        toolbar_cancel.rxClick {
                            finish()
                        }
                        toolbar_right_btn.isEnabled = true
                        toolbar_right_btn.rxClick {
                            // If the "template_id" extra is missing, the click does nothing.
                            intent.getStringExtra("template_id")?.let {
                                // getTemplate throws for any goodsFrom other than Standard or
                                // Beautifully; a null config falls back to 0 and still reaches
                                // that check.
                                mPresenter.saveGoodsTemplate(
                                    it, getTemplate(ProductManager.config?.goodsFrom ?: 0)
                                )
                            }
                        }
                    }
                    else -> {
                        // Any other preview type leaves the title empty and attaches no button
                        // handlers here.
                        title = null
                    }
                }
        toolbar_title.text = title

        val webConfig =
            WebConfigBuilder.Builder().url(url).refreshEnable(true).build();
        webFragment =
            WebFragment.newInstance(webConfig);
        // commitAllowingStateLoss lets the add go through even after state is saved, and
        // executePendingTransactions runs it at once, so the fragment is attached before
        // onActivityCreate returns.
        supportFragmentManager.beginTransaction()
            .add(R.id.product_frame_container, webFragment).commitAllowingStateLoss();
        supportFragmentManager.executePendingTransactions();

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the selector opened by toSelectTemplate is handled; other request
        // codes and cancellations change nothing.
        if (requestCode == CURRENT_VIEW_SWITCH && resultCode == Activity.RESULT_OK) {
            if (entryType == TemplateSelectEntryType.ENTRY_PREVIEW_PRODUCT.type) {
                webFragment.onRefresh()
                return
            }
            // Unlike saveGoodsTemplateResult, no data intent is returned here.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Maps a goodsFrom code to the template value sent to the server, throwing for any unknown
     * code.
     */
    private fun getTemplate(type: Int): String {
        if (TemplateType.Standard.code == type) {
            return TemplateType.Standard.value
        } else if (TemplateType.Beautifully.code == type) {
            return TemplateType.Beautifully.value
        } else {
            throw RuntimeException("Type is not correct. type is $type")
        }
    }

    /**
     * The only caller passes null, so the selector receives a null "template_id" and the
     * ENTRY_PREVIEW_PRODUCT entry type.
     */
    private fun toSelectTemplate(templateId: String?) {
        val intent = Intent(this@TemplatePreviewActivity, TemplateSelectActivity::class.java)
        intent.putExtra("template_id", templateId)
        intent.putExtra("entry_type", TemplateSelectEntryType.ENTRY_PREVIEW_PRODUCT.type)
        startActivityForResult(intent, CURRENT_VIEW_SWITCH)
    }

    companion object {
        const val TITLE = "title"
        const val VIEW_URL = "view_url"
        /**
         * Request code that onActivityResult matches for the template selector's result.
         */
        const val CURRENT_VIEW_SWITCH = 1
    }

    lateinit var url: String
    /**
     * Set only when a non-empty URL reaches the end of onActivityCreate; onActivityResult calls
     * onRefresh on it.
     */
    lateinit var webFragment: WebFragment

}

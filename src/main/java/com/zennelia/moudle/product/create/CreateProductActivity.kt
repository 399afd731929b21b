/*
 * Keeps one handler per attribute in display order and routes every change through them.
 * setAttributes builds each view, stores it with its handler, then seeds the quantity and price
 * tables. Handlers call back in: colour and size toggles rebuild the tables from AttributeSession,
 * a changed choice shows or hides dependent attributes, and second-level results refresh the
 * handler picked by request code.
 */
package com.zennelia.moudle.product.create

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import com.zennelia.base.ZenneliaBaseActivity
import com.zennelia.domain.model.ProductAttribute
import com.zennelia.domain.model.ProductAttributeType
import com.zennelia.domain.response.ColorSizeValue
import com.zennelia.moudle.product.R
import com.zennelia.moudle.product.create.session.AttributeSession

/**
 * 1688 product creation (started by CategoryAdd1688Activity with an optional "template_id"): one
 * view per attribute, built by ProductAttributeFactory's handlers, with a shared input bar
 * (rlInput, etInput, btnConfirm) that the table and range handlers use for typing.
 */
class CreateProductActivity : ZenneliaBaseActivity() {

    lateinit var scrollView: ScrollView
    lateinit var rlInput: RelativeLayout
    lateinit var etInput: EditText
    lateinit var btnConfirm: Button
    private lateinit var llContainer: LinearLayout

    /**
     * Lookups take the first pair of a type, so a second attribute of the same type is never
     * found.
     */
    private val handlers = mutableListOf<Pair<ProductAttribute, IProductAttributeHandler>>()
    /**
     * True while the shared input bar is in use; back then closes the bar instead of the screen.
     */
    private var inputViewEnable = false

    override fun getLayoutId(): Int {
        return R.layout.activity_create_product
    }

    override fun onActivityCreate(savedInstanceState: Bundle?) {
        super.onActivityCreate(savedInstanceState)
        scrollView = findViewById(R.id.scrollView)
        rlInput = findViewById(R.id.rl_input)
        etInput = findViewById(R.id.et_input)
        btnConfirm = findViewById(R.id.btn_confirm)
        llContainer = findViewById(R.id.ll_container)
        // Clears the shared session so colours, sizes and options from an earlier use of this
        // screen do not carry over.
        AttributeSession.clear()
    }

    /**
     * Builds and shows the views of the given attributes, in order.
     */
    fun setAttributes(attributes: List<ProductAttribute>) {
        // A second call replaces everything: old handlers and views are dropped before the new
        // ones are built.
        handlers.clear()
        llContainer.removeAllViews()
        attributes.forEach { attribute ->
            val handler = ProductAttributeFactory.generateByProductAttribute(this, attribute)
            val view = handler.generateView()
            // The handler keeps the view it made, which updateWhenRelyConditionChanged later shows
            // or hides.
            handler.setTargetView(view)
            llContainer.addView(view)
            handlers.add(attribute to handler)
        }
        // Runs once after all views exist, so the tables already list the pairs of colours and
        // sizes chosen when their rows were built.
        updateWhenColorSizeChanged()
    }

    fun setInputViewEnable(enable: Boolean) {
        inputViewEnable = enable
        etInput.isEnabled = enable
        btnConfirm.isEnabled = enable
    }

    fun findTargetHandler(type: ProductAttributeType): IProductAttributeHandler? {
        // Null when no attribute of that type was set; callers then skip the refresh through ?.
        return handlers.firstOrNull { it.first.attributeType == type }?.second
    }

    /**
     * The quantity and price tables show the unit in their titles.
     */
    fun updateWhenUnitChanged() {
        findTargetHandler(ProductAttributeType.Number)?.updateView()
        findTargetHandler(ProductAttributeType.SpecificationPrice)?.updateView()
    }

    /**
     * An attribute's choice changed to code: every attribute that relies on that type shows only
     * while code is among its related codes.
     */
    fun updateWhenRelyConditionChanged(handler: BaseProductAttributeHandler, code: Int) {
        // Each dependent attribute records the new code and its view becomes visible or gone;
        // example: relatedCodes [1, 2] with code 3 hides it. A target that is not a
        // BaseProductAttributeHandler keeps its visibility.
        handlers.forEach { (attribute, target) ->
            attribute.relyAttributeTypes?.filter { it.productAttributeType == handler.productAttribute.attributeType }?.forEach { rely ->
                rely.currentCode = code
                val visible = rely.relatedCodes.contains(code)
                (target as? BaseProductAttributeHandler)?.getTargetView()?.visibility =
                        if (visible) android.view.View.VISIBLE else android.view.View.GONE
            }
        }
    }

    /**
     * Rebuilds the colour-size pairs of the quantity and price tables from the chosen colours and
     * sizes, keeping what was typed for pairs that stay.
     */
    fun updateWhenColorSizeChanged() {
        // With no colours or no sizes chosen, the cross product below is empty and both tables
        // lose all rows.
        val colors = AttributeSession.selectColorAttr ?: mutableListOf()
        val sizes = AttributeSession.selectSizeAttr ?: mutableListOf()
        listOf(ProductAttributeType.Number, ProductAttributeType.SpecificationPrice).forEach { type ->
            val pair = handlers.firstOrNull { it.first.attributeType == type } ?: return@forEach
            // The rows as typed before this change; entries that are not ColorSizeValue are
            // ignored.
            val old = (pair.first.data.selectValue as? List<*>)?.filterIsInstance<ColorSizeValue>() ?: emptyList()
            val values = mutableListOf<ColorSizeValue>()
            colors.forEach { color ->
                sizes.forEach { size ->
                    val colorId = color.attributeValue.valueID ?: 0L
                    val sizeId = size.attributeValue.valueID ?: 0L
                    // A row is matched by colour and size ids, so its typed text survives: colours
                    // A, B with size S give A-S and B-S, and dropping B keeps A-S as typed. A
                    // missing valueID becomes 0, so values without ids share one old row.
                    values.add(old.firstOrNull { it.colorId == colorId && it.sizeId == sizeId }
                            ?: ColorSizeValue(colorId, color.name, sizeId, size.name, ""))
                }
            }
            pair.first.data.selectValue = values
            pair.second.updateView()
        }
    }

    /**
     * Results of AttrSecondActivity: the handler that started it (request code = its type) reads
     * the edited options back from AttributeSession.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so a cancelled second-level screen also triggers a refresh.
        val types = when (requestCode) {
            AttributeSession.RequestCodeForAttr -> listOf(ProductAttributeType.ProductAttributes)
            AttributeSession.RequestCodeForAddr -> listOf(ProductAttributeType.ShippingAddress)
            AttributeSession.RequestCodeForUnit -> listOf(ProductAttributeType.Unit)
            AttributeSession.RequestCodeForShipFee -> listOf(ProductAttributeType.ShippingFee)
            else -> emptyList()
        }
        types.forEach { findTargetHandler(it)?.updateView() }
    }

    override fun onBackPressed() {
        // Back first disables and hides the input bar; only a second press leaves the screen.
        if (inputViewEnable) {
            setInputViewEnable(false)
            rlInput.visibility = android.view.View.GONE
            return
        }
        super.onBackPressed()
    }
}

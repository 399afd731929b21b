/*
 * Binds each color of a goods item to one row of stock inputs and writes what the user types
 * straight back into the goods' sku JSON objects, under keys for the warehouse picked by index.
 * Binding a row finds the sku entry for its color. With no sizes it shows one quantity field;
 * otherwise it builds a size label and an editable count cell for each entry of the goods' size
 * list. Each accepted number writes five per-warehouse keys, where three of them hold the number
 * times the per-pack count. Image taps, deletes and option dialogs are passed to the
 * StockInterface, and old listeners are removed before a row is bound again, so a recycled row
 * does not keep writing into the JSON of the color it showed before.
 */
package net.zennelia.admin.module.goods.adapter

import android.content.Context
import android.net.Uri
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.BindView
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.solriro.zennelia.common.utils.BigDecimalUtils
import com.solriro.zennelia.common.utils.L
import com.wansir.lib.logger.Logger
import java.math.BigDecimal
import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.R
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder
import net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.core.PluginManager
import net.zennelia.admin.module.goods.goodsInterface.StockInterface
import net.zennelia.admin.module.helper.EditControlHelper
import net.zennelia.admin.module.helper.PrecisionHelper
import net.zennelia.admin.util.ZenneliaUtil
import net.zennelia.admin.util.FactoryTagDisplayHelper
import net.zennelia.admin.util.ResourceUtil
import net.zennelia.admin.widget.BarcodeLayout
import net.zennelia.admin.widget.fresco.widget.FrescoImageView
import net.zennelia.lib.core.bean.Color
import net.zennelia.lib.core.bean.GoodsBean
import net.zennelia.lib.core.bean.Warehouse

/**
 * Adapts the colors list for a RecyclerView. wareHousePosition indexes warehouseList, and that
 * warehouse's id is put into every stock key read or written. goods.sku is edited in place, so
 * whoever owns goods sees the typed numbers without any save call here.
 */
class SimpleStockAdapter(colors: List<Color>, wareHousePosition: Int, context: Context, val goods: GoodsBean, val warehouseList: List<Warehouse>, private val stockInterface: StockInterface) : MRecyclerBaseAdapter<Color, SimpleStockAdapter.StockHolder>(context, colors) {
    val colors: List<Color> = colors
    private val wareHousePosition: Int = wareHousePosition
    var context: Context
    /**
     * Row whose single quantity field last gained focus; it starts at 0 until any field is
     * focused.
     */
    private var focusPosition = 0
    /**
     * Read once when the adapter is built; it makes the delete button visible even outside create
     * mode.
     */
    private var isForeign: Boolean = AppTypeUtils.isForeign()

    /**
     * 找到尺码所在的列表中的位置
     */
    private fun findSizeListPosition(size: String, sizeList: List<String>): Int {
        for (i in sizeList.indices) {
            if (TextUtils.equals(size, sizeList[i])) {
                return i
            }
        }
        return -1
    }

    /**
     * Reads from the same list given to the base adapter, so positions match the rows being bound.
     */
    fun getItem(position: Int): Color {
        return colors.get(position)
    }

    public override fun getLayoutId(): Int {
        return R.layout.item_stock
    }


    /**
     * Rebinds only the row recorded in focusPosition, so that row reloads its label, hint and
     * value from the sku JSON.
     */
    fun notifyPlusChange() {
        notifyItemChanged(focusPosition)
    }

    override fun getHolder(convertView: View): StockHolder {
        return StockHolder(convertView)
    }

    /**
     * Fills one recycled row. Views added on an earlier bind are cleared first, and old listeners
     * are removed or replaced before new text is set. Writes happen only through listeners that
     * are attached after the loaded values are in place.
     */
    override fun getItemView(holder: StockHolder, item: Color, position: Int) {


        val sku = goods.sku
        val warehouse = warehouseList.get(wareHousePosition).id
        val warehouseId = warehouse
        // Without plugin 129 the barcode layout is hidden. Nothing in this method sets it visible
        // again.
        if (!DataManager.getInstance().isPluginEnable(129)) {
            holder.barcodeLayout.setVisibility(View.GONE)
        }
        val color = getItem(position)
        // With packets shown, the label carries the pack size, for example "Red x6" when
        // num_per_pack is "6", or "Red x1" when showX1 is set.
        val colorName: String = if (isShowPacket) {
            String.format("%s x%s", color.name, if (goods.showX1) "1" else goods.num_per_pack)
        } else {
            color.name
        }
        holder.color.setText(colorName)
        if (stockInterface.isCreate() || isForeign) {
            holder.delete.setVisibility(View.VISIBLE)
            // The click reads the holder's layout position when it happens, not the position
            // captured at bind time, so the deleted index stays right after items above it move.
            holder.delete.setOnClickListener { view -> stockInterface.onColorDelete(holder.getLayoutPosition()) }
        } else {
            holder.delete.setVisibility(View.GONE)
        }
        // The holder is reused across colors, so size labels and count cells from the last bind
        // must go before new ones are added.
        holder.sizeLayout.removeAllViews()
        holder.stockLayout.removeAllViews()
        // Picks the first sku entry whose color_id equals this color's id. Sized goods have one
        // entry per size, so the image and single-mode values come from the first of them. A null
        // sku or no matching entry gives null.
        val sizeJsonObject = sku?.asJsonArray?.asSequence()?.map { it.asJsonObject }?.firstOrNull { sku -> sku.get("color_id") != null && sku.get("color_id").asLong == color.id }
        if (sizeJsonObject == null) {
            // With no matching entry, the old single-field watcher and barcode listener are
            // removed so they stop writing into the JSON of the color this holder showed before.
            // The rest of the row is left as it was.
            if (holder.etSingle.getTag() is TextWatcher) {
                holder.etSingle.removeTextChangedListener(holder.etSingle.getTag() as TextWatcher)
            }
            holder.barcodeLayout.setSingleBarcodeChangeListener(null)
            return
        }
        if (sizeJsonObject.get("pic_url") != null) {
            val s = sizeJsonObject.get("pic_url").asString
            // A fixed URI is built for display, and the raw pic_url is passed as the original.
            val uri = ZenneliaUtil.getFixedImageUri(s, true)
            val original_uri = Uri.parse(s)
            //单图模式下不显示 信息按钮（就是那个图片的背景按钮）
            if (stockInterface.isSinglePhoto(sizeJsonObject)) {
                holder.background.setVisibility(View.GONE)
            } else {
                holder.background.setVisibility(View.VISIBLE)
            }
            holder.image.loadView(uri, original_uri)
        } else {
            holder.image.setImageURI("")
        }
        // An empty size list means the goods use a single size, so the row shows one quantity
        // field instead of the size grid.
        if (stockInterface.getSizes().isEmpty()) {
            holder.etSingle.setVisibility(View.VISIBLE)
            holder.line1.setVisibility(View.GONE)
            holder.line2.setVisibility(View.GONE)
            holder.line3.setVisibility(View.GONE)
            // The watcher from the previous bind is kept in the view tag. It must be removed
            // before setText below, or loading this color's value would write it into the previous
            // color's JSON.
            if (holder.etSingle.getTag() is TextWatcher) {
                holder.etSingle.removeTextChangedListener(holder.etSingle.getTag() as TextWatcher)
                holder.etSingle.setFilters(arrayOfNulls<InputFilter>(0))
            }

            //启用部分出库时读取 "store_stock_" + 仓库，否则读取 "num_" + 仓库
            val stockSetting = PluginManager.getMutableStockPluginSetting()
            // With part shipping on, the field shows store_stock_ for the warehouse; otherwise it
            // shows num_. A missing key leaves the field empty.
            val numElement = if (stockSetting != null && stockSetting.isPartShippingEanble()) {
                sizeJsonObject.get("store_stock_" + warehouse)
            } else {
                sizeJsonObject.get("num_" + warehouse)
            }
            val num: String? = numElement?.asString
            Logger.e("sku:" + sizeJsonObject + " num1:" + numElement + " asstring:asstring")
            val etText = Editable.Factory.getInstance().newEditable(num ?: "")
            Logger.e("colorName:" + colorName + " etSingleText:" + etText + " sku:" + sizeJsonObject)
            holder.etSingle.setText(etText)
            // Plus mode asks for the number to add; otherwise it asks for the stock number.
            holder.etSingle.setHint(mContext.getString(if (DataManager.getInstance().isGoodsNumPlus()) R.string.Product_newAddNumber else R.string.Product_stockNumber))
            // On focus the current value moves into numTextView ("0" if the field was empty) and
            // the field is cleared, so the user types a fresh number. Clearing fires the watcher
            // with empty text, which returns without writing.
            holder.etSingle.setOnFocusChangeListener { view, hasFocus ->
                if (hasFocus) {
                    focusPosition = position
                    holder.numTextView.setVisibility(View.VISIBLE)
                    val etSingleText = holder.etSingle.getText()
                    holder.numTextView.setText(if (etSingleText.length == 0) "0" else holder.etSingle.getText())
                    holder.etSingle.getText().clear()
                    val drawable = mContext.getDrawable(if (DataManager.getInstance().isGoodsNumPlus()) R.mipmap.img_plus else R.mipmap.img_arrow_right)
                    drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    holder.etSingle.setCompoundDrawables(drawable, null, null, null)
                } else {
                    holder.numTextView.setVisibility(View.INVISIBLE)
                    holder.etSingle.setCompoundDrawables(null, null, null, null)
                    // In plus mode, blur shows the old and typed values summed. For example, 5
                    // shown plus 3 typed becomes 8. Both values are parsed as decimals; if either
                    // fails to parse, the error is logged and the typed text stays.
                    if (DataManager.getInstance().isGoodsNumPlus()) {
                        val etSingleText = holder.etSingle.getText()
                        if (etSingleText.length > 0) {
                            try {
                                holder.etSingle.setText(Editable.Factory.getInstance().newEditable(BigDecimal(holder.numTextView.getText().toString()).add(BigDecimal(holder.etSingle.getText().toString())).toPlainString()))
                            } catch (e: Exception) {
                                L.e("设置数量错误" + e.message)
                            }
                        } else {
                            holder.etSingle.setText(Editable.Factory.getInstance().newEditable(holder.numTextView.getText().toString()))
                        }
                    } else {
                        // Outside plus mode, typed text is kept on blur. An empty field gets back
                        // the value that numTextView has held since focus.
                        val etSingleText = holder.etSingle.getText()
                        if (etSingleText.length > 0) {
                            return@setOnFocusChangeListener
                        }
                        holder.etSingle.setText(Editable.Factory.getInstance().newEditable(holder.numTextView.getText().toString()))
                    }
                }
            }
            val watcher: TextWatcher = object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
                override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
                // Writes only while the field has focus, so the setText calls made on blur do not
                // write a second time. In plus mode each keystroke stores the shown value plus the
                // typed number: with 5 shown, typing "3" stores 8, then "30" stores 35.
                override fun afterTextChanged(editable: Editable) {
                    L.e("afterTextChanged   " + editable)
                    if (editable.toString().length == 0) return
                    if (holder.etSingle.isFocused) {
                        val enterNum = try {
                            if (DataManager.getInstance().isGoodsNumPlus()) {
                                BigDecimalUtils.safeAdd(BigDecimal(holder.numTextView.getText().toString()), BigDecimal(editable.toString()))
                            } else {
                                BigDecimalUtils.stringToBigdecimal(editable.toString())
                            }
                        } catch (e: NumberFormatException) {
                            return
                        }

                        // Pack multiplier: 1 with showX1, otherwise num_per_pack.
                        val packBegin = if (goods.showX1) BigDecimal.ONE else BigDecimalUtils.stringToBigdecimal(goods.num_per_pack)

                        // For example, 3 entered with num_per_pack "6" gives 18. num_ and
                        // store_stock_ get 3, and stock_, one_num_ and one_store_stock_ get 18.
                        val enterNumTransition = BigDecimalUtils.safeMultiply(enterNum, packBegin)
                        // Both branches write the same five keys for the selected warehouse.
                        if (warehouseList.size == 1) {
                            sizeJsonObject.addProperty("num_" + warehouseId, enterNum)
                            sizeJsonObject.addProperty("stock_" + warehouseId, enterNumTransition)
                            sizeJsonObject.addProperty("one_num_" + warehouseId, enterNumTransition)
                            sizeJsonObject.addProperty("store_stock_" + warehouseId, enterNum)
                            sizeJsonObject.addProperty("one_store_stock_" + warehouseId, enterNumTransition)
                            Logger.e("1finalSku2:" + sizeJsonObject)
                        } else {
                            sizeJsonObject.addProperty("num_" + warehouseId, enterNum)
                            sizeJsonObject.addProperty("stock_" + warehouseId, enterNumTransition)
                            sizeJsonObject.addProperty("one_num_" + warehouseId, enterNumTransition)
                            sizeJsonObject.addProperty("store_stock_" + warehouseId, enterNum)
                            sizeJsonObject.addProperty("one_store_stock_" + warehouseId, enterNumTransition)
                            Logger.e("2finalSku2:" + sizeJsonObject)
                        }
                    }
                }
            }
            // The watcher is added after setText above, so loading this value does not write it
            // back.
            holder.etSingle.addTextChangedListener(watcher)
            holder.etSingle.setFilters(EditControlHelper.editTextFilter(false, PrecisionHelper.isDecimalPrecision(), PrecisionHelper.getCommonPrecision(12)))
            // Kept in the tag so the next bind, or a bind with no matching entry, can remove this
            // exact watcher.
            holder.etSingle.setTag(watcher)
        } else {
            holder.etSingle.setVisibility(View.GONE)
            holder.line1.setVisibility(View.VISIBLE)
            holder.line2.setVisibility(View.VISIBLE)
        }
        // The click handlers below capture this entry; they report its color_id as the selection
        // before acting.
        val singleSizeJsonObject = sizeJsonObject
        holder.image.setOnClickListener(View.OnClickListener {
            stockInterface.setSelectColorId((singleSizeJsonObject.get("color_id").asLong))
            if (stockInterface.isSinglePhoto(singleSizeJsonObject)) {
                stockInterface.singleClick()
            } else {
                stockInterface.multiOption(singleSizeJsonObject)
            }
        })

        // Long press opens the option dialog in single-photo mode. Returning true consumes the
        // press, so the click handler does not also run.
        holder.image.setOnLongClickListener(View.OnLongClickListener {
            stockInterface.setSelectColorId((singleSizeJsonObject.get("color_id").asLong))
            if (stockInterface.isSinglePhoto(singleSizeJsonObject)) {
                stockInterface.showOptionDialog(singleSizeJsonObject)
            } else {
                stockInterface.multiOption(singleSizeJsonObject)
            }
            true
        })
        // Cleared before a new listener is set, so a row that returns early below does not keep
        // the previous color's barcode handler.
        holder.barcodeLayout.setSingleBarcodeChangeListener(null)

        val barcodes = ArrayList<String>()
        val sizes = ArrayList<String>()
        if (stockInterface.getSizes().isEmpty()) { //单码
            // Finds the same entry as sizeJsonObject by the same color_id rule, which is why sku
            // is already known to be non-null here.
            val sizeObject = sku!!.asJsonArray.asSequence().map { it.asJsonObject }.firstOrNull { sku -> sku.get("color_id") != null && sku.get("color_id").asLong == color.getId() }
            if (sizeObject == null) {
                return
            }
            val barcodeElement = sizeObject.get("goods_sn")
            // A missing or JSON-null goods_sn is shown as an empty barcode.
            val barcode = if (barcodeElement == null || barcodeElement.isJsonNull) "" else barcodeElement.asString
            barcodes.add(barcode)
            // An empty sizes array is passed, since single mode has exactly one barcode and no
            // size names.
            holder.barcodeLayout.setBarcode(mContext, color.getId(), position, stockInterface.getSizes().toTypedArray(), barcodes.toTypedArray(), null)

            // Each barcode edit is written into goods_sn of this color's entry; the position
            // argument is not used.
            holder.barcodeLayout.setSingleBarcodeChangeListener { position, barcode ->
                sizeObject.addProperty("goods_sn", barcode)
            }
            // factory_sync equal to 1 relabels the row with the factory tag, keeping the pack
            // suffix when packets are shown.
            if (sizeObject.has("factory_sync") && 1 == sizeObject.get("factory_sync").asInt) {
                var text: CharSequence = FactoryTagDisplayHelper.appendFactoryTag(mContext, color.getName(), true)
                if (isShowPacket) {
                    text = TextUtils.concat(text, String.format(" x%s", if (goods.showX1) "1" else goods.num_per_pack))
                }
                holder.color.setText(text)
            }
        } else {
            // Collects barcodes and size names only for sizes that have an entry for this color,
            // in getSizes() order. Sizes without an entry are skipped, so both lists stay the same
            // length and line up index by index.
            for (i in stockInterface.getSizes().indices) {
                val finalI = i
                val barCodeJsonObject = sku!!.asJsonArray.asSequence().map { it.asJsonObject }.firstOrNull { sku -> sku.get("color_id") != null && sku.get("size_name") != null && sku.get("color_id").asLong == color.id && sku.get("size_name").asString == stockInterface.getSizes().get(finalI) }
                if (barCodeJsonObject != null) {
                    val barcodeElement = barCodeJsonObject.get("goods_sn")
                    val barcode = if (barcodeElement == null || barcodeElement.isJsonNull) "" else barcodeElement.asString
                    barcodes.add(barcode)
                    sizes.add(barCodeJsonObject.get("size_name").asString)
                }
            }
            // Builds one label cell and one count cell for each entry of goods.sizeList, in that
            // order.
            for (i in 0..goods.sizeList.size - 1) {
                var sizeName = ""
                try {
                    // An entry without a readable size_name leaves sizeName empty, which then
                    // counts as a missing size below.
                    sizeName = goods.sizeList.get(i).asJsonObject.get("size_name").asString
                } catch (e: Exception) {

                }

                val finalI = i
                // True when this size name has no sku entry for the color; such a column shows a
                // blank label and a disabled, empty count cell.
                val showDefault = findSizeListPosition(sizeName, sizes) == -1
                // Matches the entry by the name at the same index in getSizes(), not by sizeName.
                val barCodeJsonObject = sku!!.asJsonArray.asSequence().map { it.asJsonObject }.firstOrNull { sku -> sku.get("color_id") != null && sku.get("size_name") != null && sku.get("color_id").asLong == color.id && sku.get("size_name").asString == stockInterface.getSizes().get(finalI) }
                val sizeValue = TextView(mContext)
                sizeValue.setBackgroundResource(android.R.color.transparent)
                var sizeParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                // Zero width with weight 1 makes every size cell share the row width equally.
                sizeParams.weight = 1.0f
                sizeValue.layoutParams = sizeParams
                // 8dp of vertical padding turned into pixels; at density 2.0 that is 16px.
                sizeValue.setPadding(0, (8 * mContext.getResources().getDisplayMetrics().density).toInt(), 0, (8 * mContext.getResources().getDisplayMetrics().density).toInt())
                sizeValue.gravity = Gravity.CENTER
                // Any size entry marked factory_sync 1 also relabels the whole row with the
                // factory tag.
                val factory = if (barCodeJsonObject != null && barCodeJsonObject.has("factory_sync") && 1 == barCodeJsonObject.get("factory_sync").asInt) {
                    var text: CharSequence = FactoryTagDisplayHelper.appendFactoryTag(mContext, color.getName(), true)
                    if (isShowPacket) {

                        text = TextUtils.concat(text, String.format(" x%s", if (goods.showX1) "1" else goods.num_per_pack))
                    }
                    holder.color.setText(text)
                    true
                } else {
                    false
                }
                val nameMuilt: CharSequence = if (showDefault) {
                    ""
                } else {
                    FactoryTagDisplayHelper.appendFactoryTag(mContext, stockInterface.getSizes().get(i), factory)
                }
                sizeValue.text = nameMuilt
                sizeValue.textSize = 14f
                sizeValue.setTextColor(ResourceUtil.getColor(R.color.gray_9b))
                holder.sizeLayout.addView(sizeValue)
                // A separator goes between cells but not after the index getSizes().size - 1. Its
                // width is the density truncated to an int, for example 1px at density 1.5.
                if (i != stockInterface.getSizes().size - 1) {
                    val sizeLine = View(mContext)
                    sizeLine.setBackgroundResource(R.color.gray_ee)
                    sizeLine.layoutParams = LinearLayout.LayoutParams(mContext.getResources().getDisplayMetrics().density.toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
                    holder.sizeLayout.addView(sizeLine)
                }
                val numValue = EditText(mContext)
                numValue.setBackgroundResource(android.R.color.transparent)
                sizeParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
                sizeParams.weight = 1.0f
                numValue.textSize = 14f
                numValue.layoutParams = sizeParams
                numValue.setPadding(0, (8 * mContext.getResources().getDisplayMetrics().density).toInt(), 0, (8 * mContext.getResources().getDisplayMetrics().density).toInt())
                numValue.gravity = Gravity.CENTER
                numValue.setTextColor(android.graphics.Color.BLACK)
                //启用部分出库时读取 "store_stock_" + 仓库，否则读取 "num_" + 仓库
                val value: JsonElement?;
                val stockSetting = PluginManager.getMutableStockPluginSetting()
                value = if (stockSetting != null && stockSetting.isPartShippingEanble()) {
                    barCodeJsonObject?.get("store_stock_" + warehouseId)
                } else {
                    barCodeJsonObject?.get("num_" + warehouseId)
                }
                if (value != null) {
                    numValue.text = Editable.Factory.getInstance().newEditable(value.asString)
                    // The hint keeps the loaded value. In plus mode the watcher adds the typed
                    // number to it (to 0 with no loaded value): hint 5, typed 3 stores 8.
                    numValue.hint = numValue.text;
                }
                // Selecting all text on focus makes typing replace the loaded value.
                numValue.setSelectAllOnFocus(true)
                // Counts can be edited only while creating goods or when the interface allows
                // changes.
                if (stockInterface.isCreate() || stockInterface.isModifyEnable()) {
                    numValue.isEnabled = true
                } else {
                    numValue.isEnabled = false
                }
                numValue.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                numValue.setFilters(EditControlHelper.editTextFilter(false, PrecisionHelper.isDecimalPrecision(), PrecisionHelper.getCommonPrecision(12)))
                // Columns for sizes this color lacks are emptied and locked. This happens before
                // the watcher is added, so nothing is written.
                if (showDefault) {
                    numValue.setText("")
                    numValue.setEnabled(false)
                }

                numValue.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
                    override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
                    // Each count cell is created during this bind, so its watcher needs no
                    // removal. Unlike the single field, it writes on every non-empty change,
                    // including the "0" put in on blur.
                    override fun afterTextChanged(editable: Editable) {
                        val etTextString = editable.toString()
                        if (etTextString.length == 0) return
                        val enterNum = try {
                            if (DataManager.getInstance().isGoodsNumPlus()) {
                                // Plus mode adds the typed number to the hint: hint "5" and typed
                                // "3" give 8, and with num_per_pack "6" the three stock keys get
                                // 48.
                                BigDecimalUtils.safeAdd(BigDecimal(numValue.getHint()?.toString() ?: "0"), BigDecimal(editable.toString()))
                            } else {
                                BigDecimalUtils.stringToBigdecimal(editable.toString())
                            }
                        } catch (e: NumberFormatException) {
                            return
                        }

                        val packBegin = if (goods.showX1) {
                            BigDecimal.ONE
                        } else {
                            // Here BigDecimal.ONE is passed as the second argument, unlike the
                            // single-field watcher, which passes only the text.
                            BigDecimalUtils.stringToBigdecimal(goods.num_per_pack, BigDecimal.ONE)
                        }
                        val enterNumTransition = BigDecimalUtils.safeMultiply(enterNum, packBegin)
                        // Sizes without a sku entry have no object to write into, so each write is
                        // skipped when barCodeJsonObject is null.
                        if (warehouseList.size == 1) {
                            if (barCodeJsonObject != null) barCodeJsonObject.addProperty("num_" + warehouseId, enterNum)
                            if (barCodeJsonObject != null) barCodeJsonObject.addProperty("stock_" + warehouseId, enterNumTransition)
                            if (barCodeJsonObject != null) barCodeJsonObject.addProperty("one_num_" + warehouseId, enterNumTransition)
                            if (barCodeJsonObject != null) barCodeJsonObject.addProperty("store_stock_" + warehouseId, enterNum)
                            if (barCodeJsonObject != null) barCodeJsonObject.addProperty("one_store_stock_" + warehouseId, enterNumTransition)
                        } else {
                            if (barCodeJsonObject != null) barCodeJsonObject.addProperty("num_" + warehouseId, enterNum)
                            if (barCodeJsonObject != null) barCodeJsonObject.addProperty("stock_" + warehouseId, enterNumTransition)
                            if (barCodeJsonObject != null) barCodeJsonObject.addProperty("one_num_" + warehouseId, enterNumTransition)
                            if (barCodeJsonObject != null) barCodeJsonObject.addProperty("store_stock_" + warehouseId, enterNum)
                            if (barCodeJsonObject != null) barCodeJsonObject.addProperty("one_store_stock_" + warehouseId, enterNumTransition)
                        }
                    }
                })
                // Leaving a cell empty puts "0" in it, and the watcher then stores 0, or the hint
                // value (0 without one) in plus mode.
                numValue.setOnFocusChangeListener { view, b ->
                    if (!b) {
                        val editText = view as EditText
                        val text = editText.text.toString().trim()
                        if (TextUtils.isEmpty(text)) editText.setText("0")
                    }
                }
                // The count cell goes into stockLayout at the same index as its label in
                // sizeLayout, so the two rows line up column by column.
                holder.stockLayout.addView(numValue)
                if (i != stockInterface.getSizes().size - 1) {
                    val numLine = View(mContext)
                    numLine.setBackgroundResource(R.color.gray_ee)
                    numLine.layoutParams = LinearLayout.LayoutParams(mContext.getResources().getDisplayMetrics().density.toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
                    holder.stockLayout.addView(numLine)
                }
            }
            // Hands over only the sizes and barcodes that have entries, together with the goods'
            // full size list.
            holder.barcodeLayout.setBarcode(mContext, color.getId(), position, sizes.toTypedArray(), barcodes.toTypedArray(), goods.sizeList)
        }


    }

    /**
     * Re-evaluated on each read. With goods units it is always true. Otherwise it reduces to not
     * creating and num_per_pack not "1": editing with "6" gives true, creating gives false.
     */
    private val isShowPacket: Boolean
        private get() = if (DataManager.getInstance().getEnvironment().canUseGoodUnit()) {
            true
        } else !stockInterface.isCreate() && (stockInterface.isCreate() || "1" != goods.num_per_pack)

    /**
     * Views of the item_stock layout, fields annotated with ButterKnife's BindView. etSingle's tag
     * carries the active watcher, and numTextView shows the previous value while etSingle has
     * focus.
     */
    open class StockHolder(view: View) : BaseRViewHolder(view) {
        @BindView(R.id.background)
        lateinit var background: View

        @BindView(R.id.barcode_layout)
        lateinit var barcodeLayout: BarcodeLayout

        @BindView(R.id.tv_1)
        lateinit var color: TextView

        @BindView(R.id.size_layout)
        lateinit var sizeLayout: LinearLayout

        @BindView(R.id.et_single)
        lateinit var etSingle: EditText

        @BindView(R.id.stock_layout)
        lateinit var stockLayout: LinearLayout

        @BindView(R.id.image)
        lateinit var image: FrescoImageView

        @BindView(R.id.delete)
        lateinit var delete: View

        @BindView(R.id.line1)
        lateinit var line1: View

        @BindView(R.id.line2)
        lateinit var line2: View

        @BindView(R.id.line3)
        lateinit var line3: View

        @BindView(R.id.tv_num)
        lateinit var numTextView: TextView

    }

    /**
     * Stores the context in the public property; binding itself uses the base adapter's mContext.
     */
    init {
        this.context = context
    }
}

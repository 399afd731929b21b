/*
 * Builds one vertical block per shop: a grey shop-name header, then one tappable row per printer
 * listed in the JSON object under that shop's id, or a notice when none is bound. Tapping a
 * printer row opens TemplateDetailActivity with the printer's name and type and the shop's id and
 * sync flag. Each block's LinearLayout is emptied and rebuilt on every bind.
 */
package net.zennelia.admin.module.setting.adapter

import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import net.zennelia.admin.R
import net.zennelia.admin.module.setting.TemplateDetailActivity
import net.zennelia.lib.core.bean.Shop

/**
 * data maps shop ids, as strings, to JSON arrays of printer objects read for "name" and
 * "printer_type".
 */
class TemplateSettingAdapter(val shops: List<Shop>, val data: JsonObject) : RecyclerView.Adapter<TemplateSettingAdapter.Holder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The cast holds because onCreateViewHolder always creates a LinearLayout.
         */
        var layout: LinearLayout = itemView as LinearLayout
    }

    override fun getItemCount(): Int {
        return shops.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val shop = shops[position]
        // Null when the shop has no entry, which leads to the no-printer notice below.
        val printers = data.get(shop.id.toString())
        val tv = TextView(holder.itemView.context)
        tv.setTextColor(Color.rgb(155, 155, 155))
        tv.text = shop.name
        // 16dp in pixels, e.g. 32 px at density 2.0, used on all four sides.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,16f,holder.itemView.resources.displayMetrics).toInt()
        tv.setPadding(padding,padding,padding,padding)
        // Holders are recycled, so without clearing, rows from an earlier bind would stay.
        holder.layout.removeAllViews()
        holder.layout.addView(tv)

        if (printers != null && printers.asJsonArray.size() > 0) {
            printers.asJsonArray.forEach {
                val printerRow = LayoutInflater.from(holder.itemView.context).inflate(R.layout.item_simple_list_3, holder.layout, false)
                printerRow.setBackgroundResource(R.drawable.selectable_item_background)
                val printerName = printerRow.findViewById<TextView>(R.id.text)
                printerName.text = it.asJsonObject.get("name").asString
                // it is the printer element from forEach; the clicked view is ignored.
                printerRow.setOnClickListener { _ ->
                    onItemClick(holder, shop, it.asJsonObject)
                }
                holder.layout.addView(printerRow)
            }
            // Returning here skips the no-printer notice.
            return
        }
        // Shop has no bound printer
        val textView = TextView(holder.itemView.context)
        textView.setTextColor(Color.rgb(155,155,155))
        textView.text = shop.name
        textView.setPadding(padding,padding,padding,padding)
        textView.setBackgroundColor(Color.WHITE)
        textView.text = holder.itemView.context.getString(R.string.Option_noBindPrinter)
        holder.layout.addView(textView)

    }

    fun onItemClick(holder: Holder, shop: Shop, json: JsonObject) {
        val type = json.get("printer_type").asInt
        val id   = shop.id
        val name = json.get("name").asString
        val intent = Intent(holder.itemView.context, TemplateDetailActivity::class.java)
        intent.putExtra("title",name)
        intent.putExtra("shop_id",id)
        intent.putExtra("printer.type",type)
        // true only when sync_print is exactly 1.
        intent.putExtra("is_sync_printer", shop.sync_print == 1)
        holder.itemView.context.startActivity(intent)
    }

    /**
     * Height wraps content so the block grows with its printer rows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LinearLayout(parent.context)
        view.orientation = LinearLayout.VERTICAL
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(view)
    }

    /**
     * Each position gets its own view type, so a recycled holder only returns to the same
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }
}

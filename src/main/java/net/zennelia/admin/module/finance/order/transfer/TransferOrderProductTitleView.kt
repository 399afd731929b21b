/*
 * Builds a three-column header row for transfer order product lists. It inflates its layout into
 * itself at construction, then setTitle fills the labels from string resources by transfer
 * direction and by whether extra stock info is shown.
 */
package net.zennelia.admin.module.finance.order.transfer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import net.zennelia.admin.R

class TransferOrderProductTitleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    lateinit var title1:TextView
    lateinit var title2:TextView
    lateinit var title3:TextView

    /**
     * Inflating at construction assigns the lateinit title fields before setTitle can read them.
     */
    init {
        initView()
    }

    private fun initView() {
        // With this as the root, the layout attaches to this view, so the lookups search its new
        // children.
        val view=View.inflate(context, R.layout.view_transfer_order_product_title,this)
        view.apply {
            title1=findViewById<TextView>(R.id.tv_1)!!
            title2=findViewById<TextView>(R.id.tv_2)!!
            title3=findViewById<TextView>(R.id.tv_3)!!
        }
    }

    fun setTitle(isShowMoreStockInfoEnable: Boolean,transferOut:Boolean){
        title1.text=resources.getString(if (transferOut)R.string.Order_shippedShort else R.string.Order_recieveShort)
        // For example, with transferOut and stock info both true, column 2 shows the unshipped
        // label with the client-owe label in parentheses.
        if (isShowMoreStockInfoEnable){
            //显示库存数
            title2.text=if (transferOut){
                resources.getString(R.string.Order_unShippedShort)+"("+resources.getString(R.string.Client_owe)+")"
            }else{
                resources.getString(R.string.Order_notRecieveShort)+"("+resources.getString(R.string.Product_onway)+")"
            }
            title3.text=resources.getString(R.string.Product_instoreStockNumber)
        }else{
            //不显示
            title2.text=resources.getString(if (transferOut)R.string.Order_unShippedShort else R.string.Order_notRecieveShort)
            title3.text=resources.getString(R.string.Product_stock)
        }


    }
}

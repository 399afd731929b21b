/*
 * Lets the user pick shops from DataManager's shop list, starting from the shops passed in the
 * "shop" extra and returning the chosen ones under the same key. initRecycler marks incoming shops
 * as selected by matching ids and hands the list to ManagerShopAdapter, which keeps the selection
 * in each Shop's flag. The select-all checkbox and each item click both end in updateSelectNum,
 * which keeps the checkbox and the count label in step. Leaving by the toolbar icon or the back
 * key goes through back(), which decides whether a result is set.
 */
package net.zennelia.admin.module.more

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import net.zennelia.admin.R
import net.zennelia.admin.base.BaseActivity
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.widget.LineDivider
import net.zennelia.admin.widget.toolbar.DKToolbar
import net.zennelia.lib.core.bean.Shop

class ManagerShopActivity : BaseActivity() {

    @BindView(R.id.select_all)
    lateinit var checkBox: CheckBox
    @BindView(R.id.tv_select_num)
    lateinit var tvSelectNum: TextView
    @BindView(R.id.recyclerview)
    lateinit var recyclerView: RecyclerView
    @BindView(R.id.toolbar)
    lateinit var toolbar: DKToolbar

    lateinit var adapter: ManagerShopAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_manager_shop
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbar.mIvLeft.setOnClickListener({ back() })
        // The toggle reads the adapter's state rather than the checkbox's own checked value. If
        // any shop is unselected, a click selects all; otherwise it clears all.
        checkBox.setOnClickListener {
            adapter.setAllSelect(!adapter.isAllSelect())
            updateSelectNum()
        }
        // initRecycler must run before updateSelectNum and before any click can arrive, because
        // adapter is lateinit and is only assigned there.
        initRecycler()
        updateSelectNum()
    }

    override fun onBackPressed() {
        back()
    }

    private fun back() {
        val list = adapter.getSelectedList()
        // A result is returned only when two or more shops are selected. With zero or one, the
        // dialog is shown and the screen stays open, so back never closes it in that case.
        if (list.size > 1) {
            val intent = Intent()
            intent.putParcelableArrayListExtra("shop", list)
            setResult(RESULT_OK, intent)
            finish()
        } else {
            AlertDialog.Builder(this)
                    .setMessage(R.string.select_shop_tip)
                    .setPositiveButton(R.string.Option_QR_sure, null)
                    .show()
        }
    }

    private fun initRecycler() {
        val shopSelected = intent.getParcelableArrayListExtra<Shop>("shop")
        val shops = DataManager.getInstance().shops
        // 当前分店选中店铺需要与 所有分店店铺相对应
        if (shopSelected != null) {
            for (shop in shopSelected) {
                val id = shop.id
                for (loadedShop in shops) {
                    if (loadedShop.id == id) {
                        loadedShop.isSelected = true;
                    }
                }
            }
        }
        adapter = ManagerShopAdapter(this, shops)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(LineDivider(this, RecyclerView.VERTICAL))

        adapter.onClickListener(object : ManagerShopAdapter.OnItemClickListener {
            override fun onShopClick() {
                updateSelectNum()
            }
        })
    }

    private fun updateSelectNum() {
        // isAllSelect returns true for an empty list, so the checkbox shows as checked when there
        // are no shops.
        checkBox.isChecked = adapter.isAllSelect()
        val format = getString(R.string.format_shop)
        tvSelectNum.setText(String.format(format, adapter.getSelectedNum()))
    }
}

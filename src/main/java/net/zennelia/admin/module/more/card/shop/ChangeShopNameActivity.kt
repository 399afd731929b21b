/*
 * Lets the user rename one shop. The shop arrives as a Parcelable extra and its name fills the
 * text field. The toolbar's right-hand text action checks the trimmed input and passes the shop id
 * and new name to the presenter. The presenter answers through changeResult, which on success
 * posts a rename event on RxBus and closes the screen, and otherwise shows a failure toast.
 */
package net.zennelia.admin.module.more.card.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import butterknife.BindView
import net.zennelia.admin.R
import net.zennelia.admin.base.MvpBaseActivity
import net.zennelia.admin.module.more.presenter.ChangeShopPresenter
import net.zennelia.admin.module.more.presenter.ChangeShopView
import net.zennelia.admin.util.ToastUtils
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.admin.widget.toolbar.DKToolbar
import net.zennelia.lib.core.bean.Shop

class ChangeShopNameActivity : MvpBaseActivity<ChangeShopPresenter>(), ChangeShopView {

    @BindView(R.id.edit_shop_name)
    lateinit var editText: EditText

    @BindView(R.id.dk_toolbar)
    lateinit var mDKToolbar: DKToolbar

    var shop: Shop? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_change_shop_name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shop stays null when the activity is started without the SHOP extra; the field is then
        // left blank and save sends nothing.
        shop = intent.getParcelableExtra(SHOP)
        initToolBar()
        editText.setText(shop?.name)
    }

    private fun initToolBar() {
        mDKToolbar.setRightTextListener(View.OnClickListener {
            // Trimming first means a name made only of spaces counts as empty, so it gets the
            // toast and is never sent.
            val shopName = editText.text.toString().trim()
            if (TextUtils.isEmpty(shopName)){
                ToastUtils.showShort("店铺名称为空")
                return@OnClickListener
            }
            save(shopName)
        })
    }

    private fun save(shopName: String) {
        shop?.let { mPresenter.changeShop(it.id, shopName) }
    }

    override fun changeResult(isSuccess : Boolean) {
        if (isSuccess){
            // EVENT_CHANGE_SHOP_NAME_SUCCESS is the one ChooseShopActivity listens for to close
            // itself, so a successful rename also closes the chooser.
            RxBus.getDefault().post(BaseEvent<Any>(Event.EVENT_CHANGE_SHOP_NAME_SUCCESS))
            finish()
            return
        }
        ToastUtils.showShort("修改失败")
    }



    companion object {
        val SHOP = "shop"
        /**
         * Returns nothing; it puts the shop under the same SHOP key that onCreate reads back, then
         * starts the activity.
         */
        fun getInstance(mContext: Context, shop: Shop) {
            val intent = Intent(mContext, ChangeShopNameActivity::class.java)
            intent.putExtra(SHOP,shop)
            mContext.startActivity(intent)
        }
    }
}

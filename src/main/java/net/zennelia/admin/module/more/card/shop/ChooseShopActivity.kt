/*
 * Lists the shops held by DataManager in a RecyclerView through ChooseShopAdapter. It closes
 * itself when it receives the rename-success event. The adapter is built once around the shopList
 * instance, and onResume refills that same list on every return to the screen, so names changed
 * elsewhere show up without a new adapter.
 */
package net.zennelia.admin.module.more.card.shop

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import net.zennelia.admin.R
import net.zennelia.admin.base.BaseActivity
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.module.more.adapter.ChooseShopAdapter
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.lib.core.bean.Shop

class ChooseShopActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_choose_shop
    }

    @BindView(R.id.recyclerview_shops)
    lateinit var recyclerView: RecyclerView

    var shopList : ArrayList<Shop> = ArrayList()

    lateinit var chooseShopAdapter: ChooseShopAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //初始化界面和数据
        receiveEvent()
        afterOnCreate(savedInstanceState)
    }

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        super.afterOnCreate(savedInstanceState)
        //初始化数据源
        chooseShopAdapter = ChooseShopAdapter(this,shopList)
        recyclerView.adapter = chooseShopAdapter
    }

    override fun onResume() {
        super.onResume()
        // Clearing and refilling keeps the list object the adapter was built with; assigning a new
        // ArrayList would leave the adapter drawing the old one.
        shopList.clear()
        shopList.addAll(DataManager.getInstance().shops)
        chooseShopAdapter.notifyDataSetChanged()
    }

    override fun onReceiveEvent(eventCode: Int, baseEvent: BaseEvent<*>) {
        super.onReceiveEvent(eventCode, baseEvent)
        //如果收到店名修改成功的事件 关闭当前页面
        if (Event.EVENT_CHANGE_SHOP_NAME_SUCCESS == eventCode){
            finish()
        }
    }
}

/*
 * Lets the user pick one shop for the flow named by the intent action, then forwards the incoming
 * intent with the chosen shop id to that flow's screen. onCreate reads the action, and
 * setupShopList chooses the shop source for it. dealShop then either picks the only shop (or an
 * id-0 placeholder) and finishes, or builds ShopItem rows for the adapter and asks the presenter
 * for extra data. Presenter callbacks (filterShop, syncPrintShop, inventoryNeedConfirmCount,
 * shopDebt) replace the shops or refresh row text in place. A sticky event supplies the
 * stock-warning map that getItemDesc reads.
 */
package net.zennelia.admin.module.shop;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.analysis.AnalysisActivity;
import net.zennelia.admin.module.analysis.PreviewActivity;
import net.zennelia.admin.module.customer.CashHistoryActivity;
import net.zennelia.admin.module.customer.CustomerDebtHistoryActivity;
import net.zennelia.admin.module.customer.CustomerEditActivity;
import net.zennelia.admin.module.customer.GoodsHistoryActivity;
import net.zennelia.admin.module.customer.TradeHistoryActivity;
import net.zennelia.admin.module.goods.StockWarnSettingActivity;
import net.zennelia.admin.module.goods.StockWarning;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.BaseEventSticky;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.lib.core.bean.InventoryNeedConfirmCount;
import net.zennelia.lib.core.bean.Shop;
import net.zennelia.lib.core.bean.ShopDebtListResponse;

/**
 * Select one shop from shop list
 *
 */
public class ShopSelectActivity extends MvpBaseActivity<ShopSelectPresenter>
    implements AdapterView.OnItemClickListener, ShopSelectPresenter.ShopSelectView {
  @BindView(R.id.activity_shop_select) LinearLayout activityShopSelect;
  @BindView(R.id.list) ListView list;

  /**
   * Rows shown by the adapter, built in dealShop in the same order as shops, so a clicked position
   * indexes both lists alike.
   */
  private ArrayList<ShopItem> items;
  private ShopSelectAdapter adapter;
  private String action;
  private List<Shop> shops;
  /**
   * Stock-warning settings keyed by the shop id as a string; set only by the sticky
   * EVENT_STOCK_INFOS handler and null until then.
   */
  private HashMap<String/*shopId*/, StockWarning> stockWarnMap;
  /**
   * Pending inventory-check confirmations per shop id, holding only positive counts, refilled on
   * each inventoryNeedConfirmCount call.
   */
  private Map<Long, Integer> needConfirmCountMap = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    receiveEvent();
    // The action picks the shop source in setupShopList, the row text, and the target screen in
    // onShopSelect; a null action would make those string switches throw.
    action = getIntent().getAction();
    initViews();
  }

  private void initViews() {
    setupToolBar();
    setupShopList();
  }

  /**
   * Sets shops according to the action. Batch stock warning with params and sync-shipping-only
   * leave the list to the presenter, which answers through filterShop or syncPrintShop; every
   * other case ends in dealShop.
   */
  @SuppressWarnings("unchecked") private void setupShopList() {
    switch (action) {
      case "batch_stock_warn":String jsonString = getIntent().getStringExtra("params");
        Map<String, Object> parms = GsonUtils.getInstance()
            .jsonToBean(jsonString, new TypeToken<Map<String, Object>>() {
            }.getType());
        // With params, the presenter filters shops and answers through filterShop, so dealShop is
        // not called from here.
        if (jsonString != null) {
          mPresenter.getShopByFilter(jsonString);
          return;
        }
        // without params, falls through to the warehouse based list
      case "inventory_check": {
        boolean manager = DataManager.getInstance().getEnvironment().isManager();
        boolean admin = DataManager.getInstance().getEnvironment().isAdmin();
        shops = DataManager.getInstance().getShops();
        //判斷是否是多倉，如果超過1個倉庫才默認多倉，可以進行倉庫選擇。

        List<Long> warehouseId = new ArrayList<>();
        // Collects distinct warehouse ids; for example, shops in warehouses 1, 1 and 2 give two
        // ids, so the list is kept for the user to choose from.
        for (Shop shop:shops){
          if (!warehouseId.contains(shop.warehouse_id)){
            warehouseId.add(shop.warehouse_id);
          }
        }
        // With one warehouse or none, the list is emptied, so dealShop selects an id-0 placeholder
        // shop and finishes without showing a list.
        if (warehouseId.size()<=1){
          shops = new ArrayList<>();
        }
        break;
      }
      case "stock_waring_shop_select":
        // Without the extra, the id defaults to 0, so only shops whose goods group id is 0 are
        // kept.
        long goodsGroupId = getIntent().getLongExtra("goods_group_id", 0);
        shops = obtainShops(goodsGroupId);
        break;
      case "profitability.analysis":
        shops = DataManager.getInstance().getAllShops();
        break;
      case "transaction.history":
      case "cash.history":
      case "goods.history":
      case "debt.history": {
        // Keeps shops whose client group id, written as a string, equals this extra; a missing
        // extra matches none, which leads dealShop to the id-0 placeholder.
        String clientGroupId = getIntent().getStringExtra("customer.shop.id");
        shops = new ArrayList<>();
        for (Shop shop : DataManager.getInstance().getShops()) {
          if (String.valueOf(shop.getClientGroupId()).equals(clientGroupId)) {
            shops.add(shop);
          }
        }
        break;
      }
      // Shops for this action arrive in onResume through syncPrintShop.
      case SYNC_SHIPPING_ONLY:
        return;
      default:
        shops = DataManager.getInstance().getShops();
    }
    dealShop();
  }

  /**
   * Keeps the cached shops of the given goods group, in their original order.
   */
  private List<Shop> obtainShops(long goodsGroupId) {
    List<Shop> obtainShops = new ArrayList<>();
    List<Shop> allShops = DataManager.getInstance().getShops();
    for (Shop shop : allShops) {
      if (shop.getGoodsGroupId() == goodsGroupId) {
        obtainShops.add(shop);
      }
    }
    return obtainShops;
  }

  /**
   * Either builds the visible list or skips it when there is nothing to choose. Except for
   * sync-shipping-only, which always lists, a single shop is selected directly. An empty list
   * selects a placeholder with id 0 named after the environment's shop, and the screen then
   * finishes.
   */
  private void dealShop() {
    if (shops.size() < 2 && !"sync.shipping.only".equals(action)) {
      if (shops.size()==1){
        onShopSelect(shops.get(0));
      }else {
        onShopSelect(new Shop(0, DataManager.getInstance().getEnvironment().getShopName()));
      }
      finish();
    } else {
      items = new ArrayList<>();
      // An 'all shops' row with id 0 is inserted into shops itself at index 0, so click positions
      // stay aligned with items.
      switch (action) {
        case "transaction.history":
        case "debt.history":
        case "cash.history":
        case "goods.history":
          //跨店的列表显示 所有店铺，新加选项
        case "profitability.analysis":
          //利润跨店有店和分析选择有所有店铺，新加选项
          shops.add(0, new Shop(0, ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_chose_allShop)));
          // falls through to the general check
        default:
          // For actions reaching this check, an 'all shops' row is added only when more-shop goods
          // is off and shops is as long as the cached list. For example, 3 cached shops and 3
          // shown get a fourth row on top, unless the action is excluded below.
          if (!DataManager.getInstance().getEnvironment().is_more_shop_goods && shops.size() == DataManager.getInstance().getShops().size()){
            if (!TextUtils.equals(action, "staffModify.performance") && !TextUtils.equals(action, "batch_stock_warn")
                    && !TextUtils.equals(action, SYNC_SHIPPING_ONLY) && !TextUtils.equals(action, "debt.history") && !TextUtils.equals(action, "inventory_check")
            && !TextUtils.equals(action,"from_replenish_share") && !TextUtils.equals(action,"replenishment.create.customer")){
              shops.add(0, new Shop(0, ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_chose_allShop)));
            }
          }
      }
      for (Shop shop : shops) {
        ShopItem shopItem = new ShopItem(shop.getId(), shop.getName());
        // Stock-warning text is set first; the inventory badge and the sync-printer state
        // overwrite the description when their action applies.
        stockWarningItemHandle(shop, shopItem);
        inventoryNeedConfirmItemHandle(shop, shopItem);
        if (action.equals(SYNC_SHIPPING_ONLY)) {
          shopItem.setDesc(shop.hasSyncPrinter() && shop.printShippingOnlySync() ? getString(R.string.Print_sync_opened) : getString(R.string.Closed));
        }
        items.add(shopItem);
      }
      adapter = new ShopSelectAdapter(items, mContext, action);
      list.setAdapter(adapter);
      list.setOnItemClickListener(this);

      // Only debt history and inventory check ask for more data, which arrives later through
      // shopDebt or inventoryNeedConfirmCount.
      requestActionData();
    }
  }

  /**
   * Once the warning map is loaded, every row gets its shop's warning text; without the map, only
   * the stock-warning action shows the closed text.
   */
  private void stockWarningItemHandle(Shop shop, ShopItem shopItem) {
    if (stockWarnMap != null && !stockWarnMap.isEmpty()) {
      shopItem.setDesc(getItemDesc(shop.getId()));
    } else {
      if (action.equals("stock_waring_shop_select")) {
        shopItem.setDesc(getString(R.string.Closed));
      }
    }
  }

  /**
   * Shows the number of inventory checks awaiting confirmation as a badge.
   */
  private void inventoryNeedConfirmItemHandle(Shop shop, ShopItem shopItem) {
    // For example, 150 pending shows '99+' and 5 shows '5'; a zero or missing count leaves the row
    // unchanged.
    if (action.equals("inventory_check")) {
      Integer needConfirmCount = needConfirmCountMap.get(shop.getId());
      if (needConfirmCount != null && needConfirmCount > 0) {
        shopItem.setDesc(needConfirmCount > 99 ? "99+" : String.valueOf(needConfirmCount));
        shopItem.setBadge(true);
      }
    }
  }

  /**
   * Obtain the shop's stock warning description
   */
  private String getItemDesc(long shopId) {
    // A missing or disabled entry reads as closed. Otherwise the single-item limit is shown,
    // falling back to the overall limit when the single limit parses to 0 or less; for example,
    // single '0' and overall '20' gives '20'.
    StockWarning stockWarn = stockWarnMap.get(String.valueOf(shopId));
    String desc;
    if (stockWarn == null || !stockWarn.isOpen()) {
      desc = getString(R.string.Closed);
    } else {
      desc = stockWarn.getLimitSingleStockQuantity();
      if (Integer.valueOf(desc) <= 0) {
        desc = stockWarn.getLimitStockQuantity();
      }
    }
    return desc;
  }

  @Override public int getLayoutId() {
    return R.layout.activity_shop_select;
  }

  private void setupToolBar() {
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Ignores a second tap within 800 ms so the target screen is not opened twice.
    if (AndroidUtil.isFastDoubleClick(800)) {
      return;
    }
    onShopSelect(shops.get(position));
  }

  private void onShopSelect(Shop shop) {
    // Reuses the incoming intent, so all of the caller's extras travel on to the next screen along
    // with shop_id.
    Intent intent = getIntent();
    intent.putExtra("shop_id", shop.getId());
    switch (action) {
      case "transaction.history":
        intent.putExtra("is_supplier", getIntent().getBooleanExtra("is_supplier", false));
        intent.setClass(this, TradeHistoryActivity.class);
        break;
      case "cash.history":
        intent.setClass(this, CashHistoryActivity.class);
        break;
      case "shipping.manage":
        intent.setClass(this, PreviewActivity.class);
        break;
      case "debt.history":
        // Only the direct single-shop path in dealShop gets here with one shop, because a shown
        // list already holds the 'all shops' row; that path sends shop id 0.
        if (shops.size() == 1) {
          intent.putExtra("shop_id", 0L);
        } else {
          intent.putExtra("shop_id", shop.getId());
        }
        // The reused intent may already carry shop_name, so it is removed when the name is not
        // wanted.
        if (needShowShopDebt()) {
          intent.putExtra("shop_name", shop.getName());
        } else {
          intent.removeExtra("shop_name");
        }
        intent.putExtra("is_supplier", getIntent().getBooleanExtra("is_supplier", false));
        intent.setClass(this, CustomerDebtHistoryActivity.class);
        break;
      case "stock_waring_shop_select":
        intent.setClass(this, StockWarnSettingActivity.class);
        // Hands the warning map and the chosen shop id to the settings screen as a sticky event;
        // if the map was never loaded, nothing is posted.
        if (stockWarnMap != null) {
          RxBus.getDefault()
              .postSticky(new BaseEventSticky<>(Event.EVENT_STOCK_INFO,
                  Tuple2.create(stockWarnMap, shop.getId())));
        }
        break;
      case "batch_stock_warn":
        intent.setClass(this, StockWarnSettingActivity.class);
        // Posts a null map with the shop id; this screen finishes while the settings screen
        // starts.
        RxBus.getDefault()
            .postSticky(new BaseEventSticky<>(Event.EVENT_STOCK_INFO,
                Tuple2.create(null, shop.getId()/*for batch stock warn setting*/)));
        finish();
        break;
      case "goods.history":
        intent.putExtra("is_supplier", getIntent().getBooleanExtra("is_supplier", false));
        intent.setClass(this, GoodsHistoryActivity.class);
        break;
      case "profitability.analysis":
        intent.setClass(this, AnalysisActivity.class);
        break;
      case SYNC_SHIPPING_ONLY:
        // Only shops with a sync printer open the setting screen, which receives the id, name and
        // current flag as JSON; other shops get a dialog and nothing is started.
        if (shop.hasSyncPrinter()) {
          intent.putExtra("shop", GsonUtils.getInstance().beanToJson(new SyncShopItem(shop.getId(), shop.getName(), shop.getPrint_shipping_only_sync())));
          intent.setClass(this, SyncPrintSettingActivity.class);
        } else {
          new AlertDialog.Builder(this).setMessage(R.string.Printer_sync_closed).setPositiveButton(R.string.Public_okay, null).show();
          return;
        }
        break;
      case "inventory_check":
        // Inventory check and replenishment sharing open Flutter pages and return before
        // startActivityForResult; only replenishment sharing also closes this screen.
        FlutterJumpHelper.jumpInventoryCheck(mContext, String.valueOf(shop.getId()), shop.getName());
          return;
        case "from_replenish_share":
            FlutterJumpHelper.jumReplenishBrowser(mContext, String.valueOf(shop.getId()), shop.getName());
            finish();
            return;
      case "staffModify.performance":
        intent.setClass(this, AnalysisActivity.class);
        break;
      case "replenishment.create.customer":
        intent.setClass(this, CustomerEditActivity.class);
        // Creates a customer in the chosen shop's client group and passes on the caller's
        // serializable data.
        intent.putExtra("customer.shop.id", shop.getClientGroupId());
        intent.putExtra("replenishment.create.customer", true);
        intent.putExtra("customer_create_intent_data",getIntent().getSerializableExtra("customer_create_intent_data"));
        finish();
        break;
      default:
        // Any action without a case here throws, so an action that can reach the list needs a
        // matching case.
        throw new RuntimeException("wtf?");
    }
    startActivityForResult(intent, RESULT_OK);
  }

  /**
   * True only for the foreign app type when listing customer debt rather than supplier debt; it
   * controls both the debt request and the shop_name extra.
   */
  private boolean needShowShopDebt() {
    return AppTypeUtils.isForeign() && !getIntent().getBooleanExtra("is_supplier", false);
  }

  //将选中的商品库存报警策略 更新至界面
  public void notifyDataChange(StockWarning stockWarning) {
    // The text is read from stockWarnMap, not from the argument, so the map must already hold the
    // new setting.
    if (items != null && items.size() > 0) {
      for (ShopItem shopItem : items) {
        if (shopItem.getId() == stockWarning.getShopId()) {
          shopItem.setDesc(getItemDesc(stockWarning.getShopId()));
          adapter.notifyDataSetChanged();
        }
      }
    }
  }

  @Override public void onReceiveEvent(int tag, BaseEvent event) {
    super.onReceiveEvent(tag, event);
    if (tag == Event.EVENT_MODIFY_STOCK_INFO) {
      // Recomputes every row's warning text from stockWarnMap after a setting changes.
      for (ShopItem shopItem : items) {
        shopItem.setDesc(getItemDesc(shopItem.getId()));
      }
      adapter.notifyDataSetChanged();
    }
  }

  @Override public void onReceiveStickyEvent(int tag, BaseEventSticky event) {
    super.onReceiveStickyEvent(tag, event);
    if (tag == Event.EVENT_STOCK_INFOS) {
      // The event data is cast to the shop-id-keyed warning map without a type check.
      stockWarnMap = (HashMap<String, StockWarning>) event.getData();
    }
  }

  /**
   * Takes the presenter's filtered shops for batch stock warning; the flag decides whether the
   * list is built now.
   */
  @Override public void filterShop(Boolean needDealShop, List<Shop> shops) {
    this.shops = shops;
    if (needDealShop) {
      dealShop();
    }
  }

  @Override public void inventoryNeedConfirmCount(List<InventoryNeedConfirmCount> needConfirmCountList) {
    // Rebuilds the map from scratch, dropping null entries and counts of zero or less. It then
    // clears each row's text and badge before reapplying counts, so a row whose count fell to zero
    // loses its badge.
    needConfirmCountMap.clear();
    if (needConfirmCountList!=null){
      for (InventoryNeedConfirmCount needConfirmCount : needConfirmCountList) {
        if (needConfirmCount!=null && needConfirmCount.need_confirm_num>0){
          needConfirmCountMap.put(needConfirmCount.shop_id, needConfirmCount.need_confirm_num);
        }
      }
    }
    if (items!=null && adapter!=null){
      for (ShopItem shopItem : items) {
        shopItem.setDesc(null);
        shopItem.setBadge(false);
        // A temporary Shop holding only id and name is enough, since the badge logic reads only
        // the id.
        inventoryNeedConfirmItemHandle(new Shop(shopItem.getId(), shopItem.getName()), shopItem);
      }
      adapter.notifyDataSetChanged();
    }
  }

  @Override public void shopDebt(List<ShopDebtListResponse.ShopDebt> debtList) {
    if (items != null && adapter != null) {
      // Rows with no debt entry or an empty debt, such as the 'all shops' row when the response
      // omits id 0, show no debt; the others are formatted with the price precision.
      Map<Long, String> debtMap = new HashMap<>();
      if (debtList != null) {
        for (ShopDebtListResponse.ShopDebt debt : debtList) {
          debtMap.put(debt.getShopId(), debt.getDebt());
        }
      }
      for (ShopItem shopItem : items) {
        String debt = debtMap.get(shopItem.getId());
        shopItem.setDebt(TextUtils.isEmpty(debt) ? null
            : PrecisionStrategyHelper.stringToString(debt, BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true));
      }
      adapter.notifyDataSetChanged();
    }
  }

  @Override public void onResume() {
    super.onResume();
    // Reloads shops on every resume, so the list shows sync settings changed on the setting screen
    // once it returns.
    if (SYNC_SHIPPING_ONLY.equals(action))
      mPresenter.getSyncPrintShop();
  }

  @Override public void syncPrintShop(List<Shop> shopList) {
    // dealShop never skips the list for this action, so even a single shop is listed.
    shops = shopList;
    dealShop();
  }

  private void requestActionData() {
    // Nothing is requested when dealShop selected a shop directly and built no list.
    if (items == null || adapter == null) {
      return;
    }
    switch (action) {
      case "debt.history":
        if (needShowShopDebt()) {
          // The customer id defaults to -1 when the extra is missing.
          mPresenter.getShopDebt(getIntent().getLongExtra("customer_id", -1));
        }
        break;
      case "inventory_check":
        mPresenter.getInventoryNeedConfirmCount();
        break;
      default:
        break;
    }
  }

  private static final String SYNC_SHIPPING_ONLY = "sync.shipping.only";

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Closes this screen only when a child started with request code 80 reports success.
    if (resultCode == RESULT_OK && requestCode == 80) {
      finish();
    }
  }
}

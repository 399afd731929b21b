/*
 * Keeps one draggable debug overlay, a round anchor with a fold-out panel of switches, attached to
 * the decor view of the most recently resumed eligible activity, and passes the same lifecycle
 * events on to GlobalNetworkLogOverlayManager. Each switch reads and writes a preference through
 * the public getter and setter pairs, so other code can check the same flags without the overlay
 * existing. The view tree is inflated once and moved from activity to activity, while the weak
 * host reference, the expanded flag and the anchor margins live in this object and carry over.
 * syncUiState pushes stored values into the views after binding and whenever preferences change,
 * and isBindingState stops the change listeners from writing those values back.
 */
package net.zennelia.admin.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import com.zhihu.matisse.ui.MatisseActivity
import java.lang.ref.WeakReference
import java.util.LinkedHashSet
import kotlin.jvm.JvmStatic
import kotlin.math.abs
import net.zennelia.admin.R
import net.zennelia.admin.base.preference.PreferenceManager
import net.zennelia.admin.config.impl.FlutterRefactorConfig
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.module.account.LoginActivity
import net.zennelia.admin.module.debug.NetworkRequestLogBottomSheetFragment
import net.zennelia.admin.module.flutter.activity.FlutterToolsActivity
import net.zennelia.admin.module.flutter.activity.QuickSwitchSettingsActivity
import net.zennelia.admin.module.flutter.quickswitch.QuickSwitchOptionRegistry
import net.zennelia.admin.module.security.ValidateActivity
import net.zennelia.admin.module.start.StartActivity

/**
 * As a singleton this object holds view references for the whole process lifetime, which the lint
 * suppression covers; the host activity itself is held only through a WeakReference.
 */
@SuppressLint("StaticFieldLeak")
object GlobalQuickSwitchOverlayManager {

  /**
   * Anchor size in dp, used by updatePosition and snapToEdge as a fallback while the anchor has no
   * measured size yet.
   */
  private const val ANCHOR_SIZE_DP = 52
  /**
   * Horizontal gap in dp between the anchor and the panel that opens beside it.
   */
  private const val PANEL_GAP_DP = 8
  /**
   * Duration in milliseconds of the panel's fade-and-scale when it opens or closes.
   */
  private const val PANEL_ANIM_DURATION = 180L
  /**
   * Duration in milliseconds of the slide that moves the anchor to a screen side after a drag.
   */
  private const val SNAP_ANIM_DURATION = 160L

  /**
   * Inflated overlay tree, built once by ensureOverlay and then reparented into each new host's
   * decor view.
   */
  private var overlayRoot: View? = null
  private var anchorView: View? = null
  private var panelContainer: View? = null

  /**
   * Filled by bindOverlay; a layout without a given id leaves the field null, which is why every
   * access uses a safe call.
   */
  private var forceOverrideSwitch: SwitchCompat? = null
  private var networkLogSwitch: SwitchCompat? = null
  private var floatingNetworkLogSwitch: SwitchCompat? = null
  private var flutterInteractionLogSwitch: SwitchCompat? = null
  private var productSwitch: SwitchCompat? = null
  private var clientSupplierSwitch: SwitchCompat? = null
  private var customerDetailSwitch: SwitchCompat? = null
  private var goodsStockListSearchSwitch: SwitchCompat? = null
  private var goodsCustomerStatisticsSwitch: SwitchCompat? = null
  private var goodsVendorStatisticsSwitch: SwitchCompat? = null
  private var goodsSaleStatisticsSwitch: SwitchCompat? = null
  private var goodsPurchaseStatisticsSwitch: SwitchCompat? = null
  private var goodsStaffStatisticsSwitch: SwitchCompat? = null
  private var goodsAnalysisSwitch: SwitchCompat? = null
  /**
   * Row containers whose visibility is set from the stored visible item ids.
   */
  private var networkLogLayout: View? = null
  private var forceOverrideLayout: View? = null
  private var productLayout: View? = null
  private var clientSupplierLayout: View? = null
  private var customerDetailLayout: View? = null
  private var goodsStockListSearchLayout: View? = null
  private var goodsCustomerStatisticsLayout: View? = null
  private var goodsVendorStatisticsLayout: View? = null
  private var goodsSaleStatisticsLayout: View? = null
  private var goodsPurchaseStatisticsLayout: View? = null
  private var goodsStaffStatisticsLayout: View? = null
  private var goodsAnalysisLayout: View? = null
  /**
   * Text views used as buttons: network log sheet, settings screen, tools screen and closing the
   * panel.
   */
  private var networkLogEntry: TextView? = null
  private var moreSettingsEntry: TextView? = null
  private var debugEntry: TextView? = null
  private var closeEntry: TextView? = null

  /**
   * Activity whose decor view currently holds the overlay. The weak reference stops the singleton
   * from keeping a finished activity alive, and detachIfHostedBy clears it.
   */
  private var hostActivityRef: WeakReference<Activity>? = null
  /**
   * True only while syncUiState sets the switches from code, so the change listeners ignore those
   * changes instead of saving them again.
   */
  private var isBindingState = false
  /**
   * Whether the panel is open. It survives a move to another activity because syncUiState
   * reapplies it.
   */
  private var expanded = false

  /**
   * Anchor left and top margins in pixels inside the overlay root, shared by dragging, snapping
   * and panel placement.
   */
  private var containerLeft = 0
  private var containerTop = 0
  /**
   * Stays false until the first posted layout gives the root a height, so the default position is
   * worked out only once per process.
   */
  private var positionInitialized = false

  /**
   * Excluded screens drop the overlay if they host it and have the network log overlay detached;
   * every other activity takes the overlay over from its previous host.
   */
  @JvmStatic
  fun onActivityResumed(activity: Activity) {
    if (!shouldShow(activity)) {
      detachIfHostedBy(activity)
      GlobalNetworkLogOverlayManager.onActivityDestroyed(activity)
      return
    }
    attachTo(activity)
    GlobalNetworkLogOverlayManager.onActivityResumed(activity)
  }

  /**
   * Removes the overlay only when the destroyed activity is the current host, so destroying a
   * background activity leaves the overlay on the active one.
   */
  @JvmStatic
  fun onActivityDestroyed(activity: Activity) {
    detachIfHostedBy(activity)
    GlobalNetworkLogOverlayManager.onActivityDestroyed(activity)
  }

  @JvmStatic
  fun notifyOverlayConfigChanged() {
    syncUiState()
  }

  /**
   * An unsaved preference reads as false, so the overlay is off by default.
   */
  @JvmStatic
  fun shouldEnableOverlay(): Boolean = PreferenceManager.isDebugQuickSwitchOverlayEnabled(false)

  @JvmStatic
  fun setOverlayEnabled(enabled: Boolean) {
    PreferenceManager.setDebugQuickSwitchOverlayEnabled(enabled)
  }

  @JvmStatic
  fun isForceOverrideEnabled(): Boolean = PreferenceManager.isDebugQuickSwitchForceEnabled()

  @JvmStatic
  fun setForceOverrideEnabled(enabled: Boolean) {
    PreferenceManager.setDebugQuickSwitchForceEnabled(enabled)
  }

  @JvmStatic
  fun isNetworkLogEnabled(): Boolean = PreferenceManager.isDebugQuickSwitchNetworkLogEnabled(false)

  @JvmStatic
  fun setNetworkLogEnabled(enabled: Boolean) {
    PreferenceManager.setDebugQuickSwitchNetworkLogEnabled(enabled)
  }

  @JvmStatic
  fun isFloatingNetworkLogEnabled(): Boolean = PreferenceManager.isDebugQuickSwitchFloatingNetworkLogEnabled(false)

  @JvmStatic
  fun setFloatingNetworkLogEnabled(enabled: Boolean) {
    PreferenceManager.setDebugQuickSwitchFloatingNetworkLogEnabled(enabled)
  }

  @JvmStatic
  fun isFlutterInteractionLogEnabled(): Boolean = PreferenceManager.isDebugQuickSwitchFlutterInteractionLogEnabled(false)

  @JvmStatic
  fun setFlutterInteractionLogEnabled(enabled: Boolean) {
    PreferenceManager.setDebugQuickSwitchFlutterInteractionLogEnabled(enabled)
  }

  /**
   * The default is returned only while no override is saved. syncUiState passes the value computed
   * from DataManager or FlutterRefactorConfig, so an untouched switch shows the app's current
   * setting.
   */
  @JvmStatic
  fun getSavedProductOverride(defaultValue: Boolean): Boolean = PreferenceManager.isDebugQuickSwitchProductEnabled(defaultValue)

  @JvmStatic
  fun setSavedProductOverride(enabled: Boolean) {
    PreferenceManager.setDebugQuickSwitchProductEnabled(enabled)
  }

  @JvmStatic
  fun getSavedClientSupplierOverride(defaultValue: Boolean): Boolean {
    return PreferenceManager.isDebugQuickSwitchClientSupplierEnabled(defaultValue)
  }

  @JvmStatic
  fun setSavedClientSupplierOverride(enabled: Boolean) {
    PreferenceManager.setDebugQuickSwitchClientSupplierEnabled(enabled)
  }

  @JvmStatic
  fun getSavedCustomerDetailOverride(defaultValue: Boolean): Boolean {
    return PreferenceManager.isDebugQuickSwitchCustomerDetailEnabled(defaultValue)
  }

  @JvmStatic
  fun setSavedCustomerDetailOverride(enabled: Boolean) {
    PreferenceManager.setDebugQuickSwitchCustomerDetailEnabled(enabled)
  }

  @JvmStatic
  fun getSavedGoodsAnalysisOverride(defaultValue: Boolean): Boolean {
    return PreferenceManager.isDebugQuickSwitchGoodsAnalysisEnabled(defaultValue)
  }

  @JvmStatic
  fun setSavedGoodsAnalysisOverride(enabled: Boolean) {
    PreferenceManager.setDebugQuickSwitchGoodsAnalysisEnabled(enabled)
  }

  @JvmStatic
  fun getSavedGoodsCustomerStatisticsOverride(defaultValue: Boolean): Boolean {
    return PreferenceManager.isDebugQuickSwitchGoodsCustomerStatisticsEnabled(defaultValue)
  }

  @JvmStatic
  fun setSavedGoodsCustomerStatisticsOverride(enabled: Boolean) {
    PreferenceManager.setDebugQuickSwitchGoodsCustomerStatisticsEnabled(enabled)
  }

  @JvmStatic
  fun getSavedGoodsVendorStatisticsOverride(defaultValue: Boolean): Boolean {
    return PreferenceManager.isDebugQuickSwitchGoodsVendorStatisticsEnabled(defaultValue)
  }

  @JvmStatic
  fun setSavedGoodsVendorStatisticsOverride(enabled: Boolean) {
    PreferenceManager.setDebugQuickSwitchGoodsVendorStatisticsEnabled(enabled)
  }

  @JvmStatic
  fun getSavedGoodsSaleStatisticsOverride(defaultValue: Boolean): Boolean {
    return PreferenceManager.isDebugQuickSwitchGoodsSaleStatisticsEnabled(defaultValue)
  }

  @JvmStatic
  fun setSavedGoodsSaleStatisticsOverride(enabled: Boolean) {
    PreferenceManager.setDebugQuickSwitchGoodsSaleStatisticsEnabled(enabled)
  }

  @JvmStatic
  fun getSavedGoodsPurchaseStatisticsOverride(defaultValue: Boolean): Boolean {
    return PreferenceManager.isDebugQuickSwitchGoodsPurchaseStatisticsEnabled(defaultValue)
  }

  @JvmStatic
  fun setSavedGoodsPurchaseStatisticsOverride(enabled: Boolean) {
    PreferenceManager.setDebugQuickSwitchGoodsPurchaseStatisticsEnabled(enabled)
  }

  @JvmStatic
  fun getSavedGoodsStaffStatisticsOverride(defaultValue: Boolean): Boolean {
    return PreferenceManager.isDebugQuickSwitchGoodsStaffStatisticsEnabled(defaultValue)
  }

  @JvmStatic
  fun setSavedGoodsStaffStatisticsOverride(enabled: Boolean) {
    PreferenceManager.setDebugQuickSwitchGoodsStaffStatisticsEnabled(enabled)
  }

  @JvmStatic
  fun getSavedGoodsStockListSearchOverride(defaultValue: Boolean): Boolean {
    return PreferenceManager.isDebugQuickSwitchGoodsStockListSearchEnabled(defaultValue)
  }

  @JvmStatic
  fun setSavedGoodsStockListSearchOverride(enabled: Boolean) {
    PreferenceManager.setDebugQuickSwitchGoodsStockListSearchEnabled(enabled)
  }

  /**
   * Reads the stored encoded id string, falling back to the registry's default ids. The default is
   * encoded first, so stored and default values both go through the same decode step.
   */
  @JvmStatic
  fun getVisibleItemIds(): LinkedHashSet<String> {
    return QuickSwitchOptionRegistry.decodeVisibleIds(
        PreferenceManager.getDebugQuickSwitchVisibleItemIds(
            QuickSwitchOptionRegistry.encodeVisibleIds(QuickSwitchOptionRegistry.getDefaultVisibleIds())
        )
    )
  }

  /**
   * Only persists the ids; the views change at the next syncUiState, for example via
   * notifyOverlayConfigChanged.
   */
  @JvmStatic
  fun setVisibleItemIds(ids: Set<String>) {
    PreferenceManager.setDebugQuickSwitchVisibleItemIds(QuickSwitchOptionRegistry.encodeVisibleIds(ids))
  }

  /**
   * A window without a ViewGroup decor view is skipped entirely, so the host reference is left
   * unchanged.
   */
  private fun attachTo(activity: Activity) {
    val decor = activity.window?.decorView as? ViewGroup ?: return
    val overlay = ensureOverlay(activity)
    val currentParent = overlay.parent as? ViewGroup
    // A view can have only one parent, so the overlay is removed from the previous host's decor
    // view before being added here. addView would throw if the overlay still had a parent.
    if (currentParent !== decor) {
      currentParent?.removeView(overlay)
      decor.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }
    // Set after reparenting so the click handlers and listeners act on this activity.
    hostActivityRef = WeakReference(activity)
    syncUiState()
    // Posted because the root has no size until it is laid out, and ensurePosition needs
    // root.height and root.width.
    overlay.post { ensurePosition(overlay) }
  }

  private fun detachIfHostedBy(activity: Activity) {
    // Compares by identity; if another activity has already taken the overlay, this call leaves it
    // alone.
    if (hostActivityRef?.get() !== activity) return
    val overlay = overlayRoot ?: return
    (overlay.parent as? ViewGroup)?.removeView(overlay)
    hostActivityRef = null
  }

  private fun ensureOverlay(activity: Activity): View {
    overlayRoot?.let { return it }
    // Inflated without a parent because attachTo picks the parent and adds it with match-parent
    // params.
    val root = LayoutInflater.from(activity).inflate(R.layout.layout_global_quick_switch_overlay, null, false)
    bindOverlay(root)
    overlayRoot = root
    return root
  }

  /**
   * Runs once per inflated tree. The listeners read this object's fields rather than a captured
   * activity, so they keep working after the overlay moves to another host.
   */
  private fun bindOverlay(root: View) {
    panelContainer = root.findViewById(R.id.layout_quick_switch_panel)
    anchorView = root.findViewById(R.id.tv_quick_switch_anchor)
    forceOverrideSwitch = root.findViewById(R.id.switch_quick_force_override)
    networkLogSwitch = root.findViewById(R.id.switch_quick_network_log)
    floatingNetworkLogSwitch = root.findViewById(R.id.switch_quick_floating_network_log)
    flutterInteractionLogSwitch = root.findViewById(R.id.switch_quick_flutter_interaction_log)
    productSwitch = root.findViewById(R.id.switch_quick_product)
    clientSupplierSwitch = root.findViewById(R.id.switch_quick_client_supplier)
    customerDetailSwitch = root.findViewById(R.id.switch_quick_customer_detail)
    goodsStockListSearchSwitch = root.findViewById(R.id.switch_quick_goods_stock_list_search)
    goodsCustomerStatisticsSwitch = root.findViewById(R.id.switch_quick_goods_customer_statistics)
    goodsVendorStatisticsSwitch = root.findViewById(R.id.switch_quick_goods_vendor_statistics)
    goodsSaleStatisticsSwitch = root.findViewById(R.id.switch_quick_goods_sale_statistics)
    goodsPurchaseStatisticsSwitch = root.findViewById(R.id.switch_quick_goods_purchase_statistics)
    goodsStaffStatisticsSwitch = root.findViewById(R.id.switch_quick_goods_staff_statistics)
    goodsAnalysisSwitch = root.findViewById(R.id.switch_quick_goods_analysis)
    networkLogLayout = root.findViewById(R.id.layout_quick_network_log)
    forceOverrideLayout = root.findViewById(R.id.layout_quick_force_override)
    productLayout = root.findViewById(R.id.layout_quick_product)
    clientSupplierLayout = root.findViewById(R.id.layout_quick_client_supplier)
    customerDetailLayout = root.findViewById(R.id.layout_quick_customer_detail)
    goodsStockListSearchLayout = root.findViewById(R.id.layout_quick_goods_stock_list_search)
    goodsCustomerStatisticsLayout = root.findViewById(R.id.layout_quick_goods_customer_statistics)
    goodsVendorStatisticsLayout = root.findViewById(R.id.layout_quick_goods_vendor_statistics)
    goodsSaleStatisticsLayout = root.findViewById(R.id.layout_quick_goods_sale_statistics)
    goodsPurchaseStatisticsLayout = root.findViewById(R.id.layout_quick_goods_purchase_statistics)
    goodsStaffStatisticsLayout = root.findViewById(R.id.layout_quick_goods_staff_statistics)
    goodsAnalysisLayout = root.findViewById(R.id.layout_quick_goods_analysis)
    networkLogEntry = root.findViewById(R.id.tv_quick_network_log)
    moreSettingsEntry = root.findViewById(R.id.tv_quick_more_settings)
    debugEntry = root.findViewById(R.id.tv_quick_dev_tools)
    closeEntry = root.findViewById(R.id.tv_quick_close)

    closeEntry?.setOnClickListener { setExpanded(false) }

    // Uses the current host to launch the screen, then closes the panel. If the host has been
    // collected, nothing happens and the panel stays open.
    moreSettingsEntry?.setOnClickListener {
      hostActivityRef?.get()?.let { activity ->
        activity.startActivity(Intent(activity, QuickSwitchSettingsActivity::class.java))
        setExpanded(false)
      }
    }

    debugEntry?.setOnClickListener {
      hostActivityRef?.get()?.let { activity ->
        activity.startActivity(Intent(activity, FlutterToolsActivity::class.java))
        setExpanded(false)
      }
    }

    networkLogEntry?.setOnClickListener { showNetworkLogBottomSheet() }

    // Saves the flag and changes only the dimming of the feature switches; the feature switches
    // stay clickable either way.
    forceOverrideSwitch?.setOnCheckedChangeListener { _, checked ->
      if (isBindingState) return@setOnCheckedChangeListener
      setForceOverrideEnabled(checked)
      syncSwitchEnableState()
    }

    // Turning the master switch off also clears both sub-flags, so turning it on again starts with
    // them off. The network log overlay is then attached to or removed from the current host.
    networkLogSwitch?.setOnCheckedChangeListener { _, checked ->
      if (isBindingState) return@setOnCheckedChangeListener
      setNetworkLogEnabled(checked)
      if (!checked) {
        setFloatingNetworkLogEnabled(false)
        setFlutterInteractionLogEnabled(false)
      }
      updateNetworkLogUiState()
      hostActivityRef?.get()?.let { activity ->
        if (checked) {
          GlobalNetworkLogOverlayManager.onActivityResumed(activity)
        } else {
          GlobalNetworkLogOverlayManager.onActivityDestroyed(activity)
        }
      }
    }

    // Calls the network log overlay's resume hook for the host when checked and its destroy hook
    // when unchecked.
    floatingNetworkLogSwitch?.setOnCheckedChangeListener { _, checked ->
      if (isBindingState) return@setOnCheckedChangeListener
      setFloatingNetworkLogEnabled(checked)
      hostActivityRef?.get()?.let { activity ->
        if (checked) {
          GlobalNetworkLogOverlayManager.onActivityResumed(activity)
        } else {
          GlobalNetworkLogOverlayManager.onActivityDestroyed(activity)
        }
      }
    }

    flutterInteractionLogSwitch?.setOnCheckedChangeListener { _, checked ->
      if (isBindingState) return@setOnCheckedChangeListener
      setFlutterInteractionLogEnabled(checked)
    }

    // Each feature switch below only saves its override and has no other effect here.
    productSwitch?.setOnCheckedChangeListener { _, checked ->
      if (isBindingState) return@setOnCheckedChangeListener
      setSavedProductOverride(checked)
    }

    clientSupplierSwitch?.setOnCheckedChangeListener { _, checked ->
      if (isBindingState) return@setOnCheckedChangeListener
      setSavedClientSupplierOverride(checked)
    }

    customerDetailSwitch?.setOnCheckedChangeListener { _, checked ->
      if (isBindingState) return@setOnCheckedChangeListener
      setSavedCustomerDetailOverride(checked)
    }

    goodsStockListSearchSwitch?.setOnCheckedChangeListener { _, checked ->
      if (isBindingState) return@setOnCheckedChangeListener
      setSavedGoodsStockListSearchOverride(checked)
    }

    goodsCustomerStatisticsSwitch?.setOnCheckedChangeListener { _, checked ->
      if (isBindingState) return@setOnCheckedChangeListener
      setSavedGoodsCustomerStatisticsOverride(checked)
    }

    goodsVendorStatisticsSwitch?.setOnCheckedChangeListener { _, checked ->
      if (isBindingState) return@setOnCheckedChangeListener
      setSavedGoodsVendorStatisticsOverride(checked)
    }

    goodsSaleStatisticsSwitch?.setOnCheckedChangeListener { _, checked ->
      if (isBindingState) return@setOnCheckedChangeListener
      setSavedGoodsSaleStatisticsOverride(checked)
    }

    goodsPurchaseStatisticsSwitch?.setOnCheckedChangeListener { _, checked ->
      if (isBindingState) return@setOnCheckedChangeListener
      setSavedGoodsPurchaseStatisticsOverride(checked)
    }

    goodsStaffStatisticsSwitch?.setOnCheckedChangeListener { _, checked ->
      if (isBindingState) return@setOnCheckedChangeListener
      setSavedGoodsStaffStatisticsOverride(checked)
    }

    goodsAnalysisSwitch?.setOnCheckedChangeListener { _, checked ->
      if (isBindingState) return@setOnCheckedChangeListener
      setSavedGoodsAnalysisOverride(checked)
    }

    // The anchor has no click listener; the touch listener tells taps and drags apart itself.
    anchorView?.setOnTouchListener(createDragListener(root))
  }

  // A tap toggles the panel; a drag moves the anchor and snaps it to the nearest side on release.
  private fun createDragListener(root: View): View.OnTouchListener {
    // Holds the press position and starting margins for the current gesture; each ACTION_DOWN
    // resets them.
    return object : View.OnTouchListener {
      private var downRawX = 0f
      private var downRawY = 0f
      private var startLeft = 0
      private var startTop = 0
      private var dragging = false

      override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
          // Returning true claims the gesture so MOVE and UP events keep arriving.
          MotionEvent.ACTION_DOWN -> {
            downRawX = event.rawX
            downRawY = event.rawY
            startLeft = containerLeft
            startTop = containerTop
            dragging = false
            return true
          }
          MotionEvent.ACTION_MOVE -> {
            val dx = (event.rawX - downRawX).toInt()
            val dy = (event.rawY - downRawY).toInt()
            // 4dp slop: at density 3 the threshold is 12px, so a 10px jitter still counts as a
            // tap, while 13px starts a drag.
            if (!dragging && (abs(dx) > dp(root, 4) || abs(dy) > dp(root, 4))) {
              dragging = true
            }
            if (dragging) {
              // Offsets are measured from the press point, not added up step by step, so rounding
              // does not build up. updatePosition does the clamping.
              updatePosition(root, startLeft + dx, startTop + dy)
            }
            return true
          }
          MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
            // A tap toggles the panel. A cancel that never started a drag does nothing, and a drag
            // snaps to a side on both UP and CANCEL.
            if (!dragging && event.actionMasked == MotionEvent.ACTION_UP) {
              setExpanded(!expanded)
            } else if (dragging) {
              snapToEdge(root)
            }
            return true
          }
        }
        return false
      }
    }
  }

  private fun showNetworkLogBottomSheet() {
    // Needs an AppCompatActivity for its support fragment manager; other hosts get no sheet. The
    // tag check stops a second sheet from opening on a repeated tap.
    val activity = hostActivityRef?.get() as? AppCompatActivity ?: return
    val fragmentManager = activity.supportFragmentManager
    if (fragmentManager.findFragmentByTag("NetworkRequestLogBottomSheet") == null) {
      NetworkRequestLogBottomSheetFragment().show(fragmentManager, "NetworkRequestLogBottomSheet")
    }
  }

  private fun syncUiState() {
    // The environment is read once and shared by the product and client-supplier defaults.
    val environment = DataManager.getInstance().environment
    // The switches must be set before the helpers below, which read networkLogSwitch and
    // forceOverrideSwitch back through isChecked.
    isBindingState = true
    forceOverrideSwitch?.isChecked = isForceOverrideEnabled()
    networkLogSwitch?.isChecked = isNetworkLogEnabled()
    floatingNetworkLogSwitch?.isChecked = isFloatingNetworkLogEnabled()
    flutterInteractionLogSwitch?.isChecked = isFlutterInteractionLogEnabled()
    productSwitch?.isChecked = getSavedProductOverride(environment.isNewFlutterCustomAttributeProduct())
    clientSupplierSwitch?.isChecked = getSavedClientSupplierOverride(environment.isNewFlutterCustomAttributeClientSupplier())
    // This default comes from a plugin check on DataManager rather than from the environment or
    // FlutterRefactorConfig.
    customerDetailSwitch?.isChecked = getSavedCustomerDetailOverride(DataManager.getInstance().isPluginEnable(165))
    goodsStockListSearchSwitch?.isChecked = getSavedGoodsStockListSearchOverride(FlutterRefactorConfig.isGoodsStockListSearchUseFlutterByPlugin())
    goodsCustomerStatisticsSwitch?.isChecked = getSavedGoodsCustomerStatisticsOverride(FlutterRefactorConfig.isGoodsCustomerStatisticsDetailUseFlutterByPlugin())
    goodsVendorStatisticsSwitch?.isChecked = getSavedGoodsVendorStatisticsOverride(FlutterRefactorConfig.isGoodsVendorStatisticsDetailUseFlutterByPlugin())
    goodsSaleStatisticsSwitch?.isChecked = getSavedGoodsSaleStatisticsOverride(FlutterRefactorConfig.isGoodsSaleStatisticsDetailUseFlutterByPlugin())
    goodsPurchaseStatisticsSwitch?.isChecked = getSavedGoodsPurchaseStatisticsOverride(FlutterRefactorConfig.isGoodsPurchaseStatisticsDetailUseFlutterByPlugin())
    goodsStaffStatisticsSwitch?.isChecked = getSavedGoodsStaffStatisticsOverride(FlutterRefactorConfig.isGoodsStaffStatisticsDetailUseFlutterByPlugin())
    goodsAnalysisSwitch?.isChecked = getSavedGoodsAnalysisOverride(FlutterRefactorConfig.isGoodsAnalysisUseFlutterByPlugin())
    isBindingState = false
    syncSwitchEnableState()
    updateOverlayItemVisibility()
    updateNetworkLogUiState()
    // The label is set from code on every sync rather than only from the layout.
    closeEntry?.text = "关闭"
    // Reapplies the current expanded state without animation, so a panel that was open stays open
    // on the new host.
    setExpanded(expanded, withAnimation = false)
  }

  /**
   * Only alpha changes: 1 while force override is checked, 0.7 otherwise.
   */
  private fun syncSwitchEnableState() {
    val alpha = if (forceOverrideSwitch?.isChecked == true) 1f else 0.7f
    productSwitch?.alpha = alpha
    clientSupplierSwitch?.alpha = alpha
    customerDetailSwitch?.alpha = alpha
    goodsStockListSearchSwitch?.alpha = alpha
    goodsCustomerStatisticsSwitch?.alpha = alpha
    goodsVendorStatisticsSwitch?.alpha = alpha
    goodsSaleStatisticsSwitch?.alpha = alpha
    goodsPurchaseStatisticsSwitch?.alpha = alpha
    goodsStaffStatisticsSwitch?.alpha = alpha
    goodsAnalysisSwitch?.alpha = alpha
  }

  /**
   * Any row whose id is missing from the set is set to GONE. The floating and Flutter interaction
   * rows are not handled here; only their switches' tags record membership, and
   * updateNetworkLogUiState sets those rows.
   */
  private fun updateOverlayItemVisibility() {
    val visibleIds = getVisibleItemIds()
    networkLogLayout?.visibility = if (visibleIds.contains("network_log")) View.VISIBLE else View.GONE
    forceOverrideLayout?.visibility = if (visibleIds.contains("force_override")) View.VISIBLE else View.GONE
    productLayout?.visibility = if (visibleIds.contains("product")) View.VISIBLE else View.GONE
    clientSupplierLayout?.visibility = if (visibleIds.contains("client_supplier")) View.VISIBLE else View.GONE
    customerDetailLayout?.visibility = if (visibleIds.contains("customer_detail")) View.VISIBLE else View.GONE
    goodsStockListSearchLayout?.visibility = if (visibleIds.contains("goods_stock_list_search")) View.VISIBLE else View.GONE
    goodsCustomerStatisticsLayout?.visibility = if (visibleIds.contains("goods_customer_statistics")) View.VISIBLE else View.GONE
    goodsVendorStatisticsLayout?.visibility = if (visibleIds.contains("goods_vendor_statistics")) View.VISIBLE else View.GONE
    goodsSaleStatisticsLayout?.visibility = if (visibleIds.contains("goods_sale_statistics")) View.VISIBLE else View.GONE
    goodsPurchaseStatisticsLayout?.visibility = if (visibleIds.contains("goods_purchase_statistics")) View.VISIBLE else View.GONE
    goodsStaffStatisticsLayout?.visibility = if (visibleIds.contains("goods_staff_statistics")) View.VISIBLE else View.GONE
    goodsAnalysisLayout?.visibility = if (visibleIds.contains("goods_analysis")) View.VISIBLE else View.GONE
    floatingNetworkLogSwitch?.tag = visibleIds.contains("floating_network_log")
    flutterInteractionLogSwitch?.tag = visibleIds.contains("flutter_interaction_log")
  }

  /**
   * A sub-row shows only when three things hold: the master switch is on, network_log is visible
   * and the sub-item id is visible. Example: with both ids visible but the master switch off, both
   * sub-rows are GONE and the network log entry is hidden.
   */
  private fun updateNetworkLogUiState() {
    val enabled = networkLogSwitch?.isChecked == true
    val visibleIds = getVisibleItemIds()
    val networkVisible = visibleIds.contains("network_log")
    val floatingVisible = visibleIds.contains("floating_network_log")
    val flutterVisible = visibleIds.contains("flutter_interaction_log")
    networkLogEntry?.visibility = if (enabled && networkVisible) View.VISIBLE else View.GONE
    // With the master switch off, the sub-switches are disabled and faded to 0.5.
    floatingNetworkLogSwitch?.isEnabled = enabled
    floatingNetworkLogSwitch?.alpha = if (enabled) 1f else 0.5f
    flutterInteractionLogSwitch?.isEnabled = enabled
    flutterInteractionLogSwitch?.alpha = if (enabled) 1f else 0.5f
    // These rows are looked up on each call instead of being kept in fields.
    overlayRoot?.findViewById<View>(R.id.layout_quick_floating_network_log)?.visibility =
        if (enabled && networkVisible && floatingVisible) View.VISIBLE else View.GONE
    overlayRoot?.findViewById<View>(R.id.layout_quick_flutter_interaction_log)?.visibility =
        if (enabled && networkVisible && flutterVisible) View.VISIBLE else View.GONE
  }

  /**
   * The flag is stored before the null checks, so an early call still records the state for the
   * first sync to apply.
   */
  private fun setExpanded(value: Boolean, withAnimation: Boolean = true) {
    expanded = value
    val panel = panelContainer ?: return
    val root = overlayRoot ?: return
    updateAnchorState(value)
    // Cancelling stops an unfinished animation from carrying on after the new state is set.
    panel.animate().cancel()
    if (value) {
      panel.visibility = View.VISIBLE
      // An animated open starts at alpha 0 and scale 0.86 and grows to full size; an open without
      // animation jumps straight there.
      panel.alpha = if (withAnimation) 0f else 1f
      panel.scaleX = if (withAnimation) 0.86f else 1f
      panel.scaleY = if (withAnimation) 0.86f else 1f
      // Posted so the now-visible panel has been measured; updatePanelPlacement uses its width and
      // height.
      panel.post {
        updatePanelPlacement(root)
        if (withAnimation) {
          panel.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(PANEL_ANIM_DURATION).start()
        }
      }
      return
    }
    // A panel that is already hidden is left untouched.
    if (panel.visibility == View.VISIBLE) {
      if (withAnimation) {
        panel.animate().alpha(0f).scaleX(0.86f).scaleY(0.86f).setDuration(PANEL_ANIM_DURATION).withEndAction {
          // Re-checks the flag so a panel reopened during the fade is not hidden when the fade
          // ends.
          if (!expanded) {
            panel.visibility = View.GONE
          }
        }.start()
      } else {
        // Resets alpha and scale so the next open starts from known values.
        panel.alpha = 1f
        panel.scaleX = 1f
        panel.scaleY = 1f
        panel.visibility = View.GONE
      }
    }
  }

  private fun updateAnchorState(expanded: Boolean) {
    // Only an ImageView anchor gets the pressed look, with scale and alpha at 0.92 while open; any
    // other anchor type is left unchanged.
    val anchor = anchorView as? ImageView ?: return
    anchor.animate().cancel()
    val scale = if (expanded) 0.92f else 1f
    anchor.scaleX = scale
    anchor.scaleY = scale
    anchor.alpha = if (expanded) 0.92f else 1f
  }

  /**
   * The first placement is 12dp from the left and a third of the way down. For example, a
   * 2400px-tall root at density 3 gives left 36 and top 800, which are then clamped.
   */
  private fun ensurePosition(root: View) {
    if (!positionInitialized) {
      containerLeft = dp(root, 12)
      containerTop = root.height / 3
      positionInitialized = true
    }
    updatePosition(root, containerLeft, containerTop)
  }

  private fun updatePosition(root: View, desiredLeft: Int, desiredTop: Int) {
    val anchor = anchorView ?: return
    val params = anchor.layoutParams as? FrameLayout.LayoutParams ?: return
    // Uses the measured size, or 52dp before measurement.
    val anchorWidth = anchor.measuredWidth.takeIf { it > 0 } ?: dp(root, ANCHOR_SIZE_DP)
    val anchorHeight = anchor.measuredHeight.takeIf { it > 0 } ?: dp(root, ANCHOR_SIZE_DP)
    // Example: a 1080x2400 root with a 156px anchor and no bottom inset gives maxLeft 924 and
    // maxTop 2244; a desired left of -50 becomes 0.
    val maxLeft = (root.width - anchorWidth).coerceAtLeast(0)
    // The bottom inset keeps the anchor above the part of the root the visible display frame does
    // not cover, such as an open keyboard.
    val maxTop = (root.height - anchorHeight - getBottomInset(root)).coerceAtLeast(0)

    // The clamped value is stored, so later drags and snaps start from inside the root.
    containerLeft = desiredLeft.coerceIn(0, maxLeft)
    // The top is clamped between 48dp (less on a short window) and the lowest spot that still shows
    // the whole anchor. The result is stored, so later drags start from the clamped value.
    containerTop = desiredTop.coerceIn(dp(root, 48).coerceAtMost(maxTop), maxTop)

    // The margins place the anchor inside the root's frame layout; assigning the params again asks
    // for a new layout.
    params.leftMargin = containerLeft
    params.topMargin = containerTop
    anchor.layoutParams = params
    // The panel follows the anchor when it is open.
    updatePanelPlacement(root)
  }

  /**
   * Chooses a side by comparing the left margin with half of maxLeft. With maxLeft 924, a left of
   * 400 snaps to 0 and a left of 500 snaps to 924. If the anchor is already at the target, nothing
   * is done.
   */
  private fun snapToEdge(root: View) {
    val anchor = anchorView ?: return
    val anchorWidth = anchor.width.takeIf { it > 0 } ?: dp(root, ANCHOR_SIZE_DP)
    val maxLeft = (root.width - anchorWidth).coerceAtLeast(0)
    val targetLeft = if (containerLeft < maxLeft / 2) 0 else maxLeft
    if (targetLeft == containerLeft) return

    anchor.animate().cancel()
    // The slide uses translation only. The end action commits the margin and clears the
    // translation, so the layout changes once at the end.
    anchor.animate()
        .translationX((targetLeft - containerLeft).toFloat())
        .setDuration(SNAP_ANIM_DURATION)
        .withEndAction {
          anchor.translationX = 0f
          updatePosition(root, targetLeft, containerTop)
        }
        .start()
  }

  /**
   * A hidden panel only has its translation cleared. An open panel gets the anchor's margins and
   * is then shifted beside the anchor through translation.
   */
  private fun updatePanelPlacement(root: View) {
    val panel = panelContainer ?: return
    val anchor = anchorView ?: return
    if (panel.visibility != View.VISIBLE) {
      panel.translationX = 0f
      panel.translationY = 0f
      return
    }

    val params = panel.layoutParams as? FrameLayout.LayoutParams ?: return
    params.leftMargin = containerLeft
    params.topMargin = containerTop
    panel.layoutParams = params

    val anchorCenterX = containerLeft + anchor.width / 2f
    val rootCenterX = root.width / 2f
    // The panel opens toward the wider side. Example: root 1080, anchor left 924 and width 156
    // give a center of 1002, which is greater than 540, so the panel opens on the left.
    val showOnLeft = anchorCenterX > rootCenterX
    val gap = dp(root, PANEL_GAP_DP).toFloat()
    // The pivot sits on the panel edge next to the anchor, so the open and close scaling grows
    // from and shrinks toward the anchor.
    panel.pivotX = if (showOnLeft) panel.width.toFloat() else 0f
    panel.pivotY = anchor.height / 2f
    // Example: a 600px panel with a 24px gap shown on the left gets translationX -624, leaving its
    // right edge 24px from the anchor; shown on the right it moves past the anchor's width plus
    // the gap.
    panel.translationX = if (showOnLeft) -(panel.width + gap) else gap + anchor.width
    // Centers the panel on the anchor vertically: a 400px panel beside a 156px anchor moves up by
    // 122px.
    panel.translationY = -((panel.height - anchor.height) / 2f)
  }

  /**
   * Only these four screens are excluded; any other activity hosts the overlay.
   */
  private fun shouldShow(activity: Activity): Boolean {
    return activity !is LoginActivity &&
        activity !is StartActivity &&
        activity !is ValidateActivity &&
        activity !is MatisseActivity
  }

  /**
   * The view height minus the bottom of the visible display frame, never below 0. Example: height
   * 2400 with the frame ending at 1600 gives 800.
   */
  private fun getBottomInset(view: View): Int {
    return run {
      val rect = Rect()
      view.getWindowVisibleDisplayFrame(rect)
      (view.height - rect.bottom).coerceAtLeast(0)
    }
  }

  /**
   * Truncates toward zero: 4dp at density 2.75 is 11px.
   */
  private fun dp(view: View, value: Int): Int {
    return (value * view.resources.displayMetrics.density).toInt()
  }
}

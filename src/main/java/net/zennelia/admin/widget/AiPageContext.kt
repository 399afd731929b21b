package net.zennelia.admin.widget

import android.app.Activity
import androidx.fragment.app.Fragment
import com.solriro.zennelia.common.utils.L
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import com.idlefish.flutterboost.containers.FlutterBoostFragment
import net.zennelia.admin.module.analysis.GoodsAnalysisActivity
import net.zennelia.admin.module.customer.CustomerFragment
import net.zennelia.admin.module.customer.CustomerInfoActivity
import net.zennelia.admin.module.flutter.activity.AIAssistantActivity
import net.zennelia.admin.module.flutter.base.FlutterProtocol
import net.zennelia.admin.module.flutter.base.PageRouter
import net.zennelia.admin.module.goods.GoodsFragment
import net.zennelia.admin.module.main.MainActivity
import net.zennelia.admin.module.web.ReplenishWebActivity
import org.json.JSONObject

/**
 * Resolves the page context (a `page` name and, where known, an `entity`)
 * of the top Activity for the AI assistant. Entirely Java-callable.
 */
object AiPageContext {

    const val KEY_CTX = "ctx"

    private const val ENTITY_CUSTOMER = "customer"
    private const val ENTITY_PRODUCT = "product"

    /** Longest accepted `entity.id`; IDs longer than this are dropped. */
    private const val MAX_ENTITY_ID_LENGTH = 64

    /**
     * Page name for a [ReplenishWebActivity], keyed by its intent action
     * (`null` for the plain replenish page).
     */
    private val replenishActionPages: Map<String?, String> = mapOf(
        null to FlutterProtocol.ROUTER_NATIVE_REPLENISH_PAL.protocol,
        "full_reduction" to FlutterProtocol.ROUTER_NATIVE_FULL_DISCOUNT.protocol,
        "replenish_client_analysis" to FlutterProtocol.ROUTER_NATIVE_REPLENISH_PAL_CLIENT_ANALYSIS.protocol,
    )

    private val PAGE_CLIENT_DETAIL = FlutterProtocol.ROUTER_NATIVE_CLIENT_DETAIL.protocol
    private val PAGE_SUPPLIER_DETAIL = FlutterProtocol.ROUTER_NATIVE_SUPPLIER_DETAIL.protocol
    private val PAGE_GOODS_DETAIL = FlutterProtocol.ROUTER_NATIVE_GOODS_DETAIL.protocol
    private const val PAGE_SUPPLIER_LIST_FALLBACK = "CustomerFragment"

    /**
     * Stable `page` identifier per page class, for pages with no `entity`.
     * [nativeContext] falls back to [PageRouter] and then to `simpleName`
     * for anything not listed here.
     */
    private val nativePageAliases: Map<Class<*>, String> = mapOf(
        GoodsFragment::class.java to "/product_list",
        CustomerFragment::class.java to "/client_list",
    )

    /**
     * For Flutter routes that carry a single entity, the entity type and
     * the `urlParams` key holding its ID — an unlisted route still gets a
     * `page`, just no `entity`.
     */
    private val flutterEntityKeys: Map<String, Pair<String, String>> = mapOf(
        FlutterProtocol.FLUTTER_TYPE_CLIENT_DETAIL_RETAIL.protocol to (ENTITY_CUSTOMER to "id"),
        FlutterProtocol.FLUTTER_TYPE_GOODS_ANALYSIS.protocol to (ENTITY_PRODUCT to "id"),
    )

    /**
     * Any failure yields null without logging. currentContextJson is the variant that logs.
     */
    @JvmStatic
    fun currentContext(top: Activity?): JSONObject? {
        if (top == null) return null
        return try {
            resolve(top)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun currentContextJson(top: Activity?): String? {
        if (top == null) return null
        return try {
            resolve(top)?.toString()
        } catch (e: Exception) {
            L.e("[AIPageContext] resolve failed: $e")
            null
        }
    }

    private fun resolve(top: Activity): JSONObject? {
        // The first matching branch wins.
        return when (top) {
            is FlutterBoostActivity -> flutterContext(top.url, top.urlParams)
            is CustomerInfoActivity -> customerInfoContext(top) ?: nativeContext(top::class.java)
            is GoodsAnalysisActivity -> goodsDetailContext(top)
            is ReplenishWebActivity -> {
                // A missing intent gives a null action, which is the plain replenish page. An
                // action that isn't in the map falls back to the class's simpleName.
                page(replenishActionPages[top.intent?.action] ?: top::class.java.simpleName)
            }
            is MainActivity -> {
                val tab = top.getCurrentTabFragment()
                // With no current tab, the activity itself is reported.
                if (tab != null) tabContext(tab) else nativeContext(top::class.java)
            }
            else -> nativeContext(top::class.java)
        }
    }

    /** A native (non-Flutter) page: just a stable `page` identifier. */
    private fun nativeContext(pageClass: Class<*>): JSONObject =
        page(nativePageAliases[pageClass] ?: PageRouter.routeNameForPageClass(pageClass) ?: pageClass.simpleName)

    private fun page(name: String): JSONObject =
        JSONObject().put("page", name)

    /**
     * Type 1 reports a client page with an entity, and type 2 a supplier page without one. Any
     * other type, or a null customer, returns null, which makes resolve fall back to
     * nativeContext.
     */
    private fun customerInfoContext(top: CustomerInfoActivity): JSONObject? {
        val customer = top.customer ?: return null
        return when (customer.type) {
            1 -> pageWithEntity(
                PAGE_CLIENT_DETAIL,
                ENTITY_CUSTOMER,
                customer.id
            )
            2 -> page(PAGE_SUPPLIER_DETAIL)
            else -> null
        }
    }

    /**
     * For a tab of [MainActivity]: a [FlutterBoostFragment] keeps its own
     * `urlParams`, so delegate to [flutterContext]; anything else is a
     * native fragment and just needs a stable `page`.
     */
    private fun tabContext(tab: Fragment): JSONObject? {
        // The supplier tab shares CustomerFragment with the client tab, but
        // they're distinct pages for the assistant — check it before the
        // generic nativePageAliases lookup, which would tag both as the
        // client list.
        if (tab is CustomerFragment && tab.isSupplier) return page(PAGE_SUPPLIER_LIST_FALLBACK)
        // Lookup order is alias first, then a visible Flutter fragment nested in the tab, then the
        // class-based name.
        nativePageAliases[tab.javaClass]?.let { return page(it) }
        findVisibleFlutterFragment(tab)?.let { return flutterContext(it.url, it.urlParams) }
        return nativeContext(tab.javaClass)
    }

    /**
     * Depth-first search through visible children only, returning the first match. Reading
     * childFragmentManager on a fragment that isn't attached throws, hence the isAdded guard.
     */
    private fun findVisibleFlutterFragment(fragment: Fragment): FlutterBoostFragment? {
        if (fragment is FlutterBoostFragment) return fragment
        if (!fragment.isAdded) return null
        for (child in fragment.childFragmentManager.fragments) {
            if (child.isVisible) {
                val match = findVisibleFlutterFragment(child)
                if (match != null) return match
            }
        }
        return null
    }

    private fun goodsDetailContext(top: GoodsAnalysisActivity): JSONObject =
        pageWithEntity(PAGE_GOODS_DETAIL, ENTITY_PRODUCT, top.openGoodsId)

    private fun pageWithEntity(pageName: String, type: String, rawId: Any?): JSONObject {
        val id = entityId(rawId)
        // The !! cannot fail because isValidEntityId rejects a null id. An invalid id still yields
        // the page, just without an entity.
        return if (isValidEntityId(type, id)) page(pageName).put("entity", entity(type, id!!)) else page(pageName)
    }

    private fun flutterContext(route: String?, params: Map<String, Any?>?): JSONObject? {
        // The assistant's own route never describes a page to itself, so it produces no context.
        if (route.isNullOrEmpty() || route == AIAssistantActivity.ROUTE) return null
        val (type, idKey) = flutterEntityKeys[route] ?: return page(route)
        return pageWithEntity(route, type, params?.get(idKey))
    }

    private fun entity(type: String, id: String): JSONObject =
        JSONObject().put("type", type).put("id", id)

    private fun isValidEntityId(type: String, id: String?): Boolean {
        // An empty id or one over 64 characters is never attached as an entity.
        if (id.isNullOrEmpty() || id.length > MAX_ENTITY_ID_LENGTH) return false
        return when (type) {
            // "-19".."-11" are the client's temporary-ID range — the page
            // isn't "viewing a known customer" yet in that state.
            ENTITY_CUSTOMER -> !isTemporaryClientId(id)
            // A product id must parse as a Long greater than zero, so "0", "-3" or "abc" are
            // dropped.
            ENTITY_PRODUCT -> id.toLongOrNull()?.let { it > 0 } ?: false
            else -> true
        }
    }

    private fun isTemporaryClientId(id: String): Boolean {
        // A non-numeric id parses as 0 and so counts as temporary, as do blank ids and -19 through
        // -11 inclusive.
        val value = id.trim().toLongOrNull() ?: 0L
        return id.trim().isEmpty() || value == 0L || (-19L <= value && value < -10L)
    }

    /**
     * Copies [urlParams] into a new map and adds [KEY_CTX] with the current
     * page context, unless the params already carry one.
     */
    @JvmStatic
    fun withContext(top: Activity?, urlParams: Map<String, Any>?): Map<String, Any> {
        // The caller's map is copied, never mutated. A ctx already present is kept, and a failed
        // resolve adds no key.
        val out = HashMap<String, Any>()
        if (urlParams != null) out.putAll(urlParams)
        if (!out.containsKey(KEY_CTX)) {
            currentContextJson(top)?.let { out[KEY_CTX] = it }
        }
        return out
    }

    /**
     * For example, "12.000" becomes "12" and "-5.0" becomes "-5", while "12.50" is left as is.
     */
    private val INTEGRAL_DECIMAL = Regex("""^(-?\d+)\.0+$""")

    /** Normalizes a raw ID (String or number) to a String, dropping a zero fractional part. */
    private fun entityId(raw: Any?): String? {
        if (raw == null) return null
        if (raw is String) {
            val trimmed = raw.trim()
            return INTEGRAL_DECIMAL.matchEntire(trimmed)?.groupValues?.get(1) ?: trimmed
        }
        if (raw is Double) {
            // For example, 12.0 becomes "12" and 12.5 stays "12.5".
            return if (raw % 1.0 == 0.0) raw.toLong().toString() else raw.toString()
        }
        if (raw is Float) {
            return if (raw % 1f == 0f) raw.toLong().toString() else raw.toString()
        }
        if (raw is Number) return raw.toString()
        // Any other type yields null, so no entity is attached.
        return null
    }
}

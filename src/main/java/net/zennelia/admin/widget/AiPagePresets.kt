/*
 * Holds page-to-question presets read from a JSON string in the shared_preferences plugin's
 * DataStore, and answers which first question a page should show. start obtains the store by
 * reflection and collects the preset key on an IO coroutine; each new value is parsed into
 * entries, replacing the previous list, and then onChanged is invoked. match and normalizePage
 * only read entries, so they return null until the first successful parse.
 */
package net.zennelia.admin.widget

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.solriro.zennelia.common.utils.L
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import kotlin.jvm.JvmStatic

/**
 * 页面首屏预设问题。从 shared_preferences 插件 DataStore 的
 * "dk3.ai.page_presets" 读取原始 JSON 字符串，本对象只读；
 * 读取或解析失败时仅记录日志。
 */
object AiPagePresets {

    /**
     * Only questions under this language key become firstQuestion; other languages just keep an
     * entry valid.
     */
    private const val LANG = "chs"
    private const val STORE_KEY = "dk3.ai.page_presets"
    /**
     * optInt gives 0 when "v" is missing, so an unversioned payload parses to an empty list.
     */
    private const val CACHE_VERSION = 1

    private const val PLUGIN_KT_CLASS =
        "io.flutter.plugins.sharedpreferences.SharedPreferencesPluginKt"
    private const val DATA_STORE_GETTER = "getSharedPreferencesDataStore"

    /** 检测到预设配置变更时回调，在 IO 线程调用，调用方需自行回到主线程 */
    @Volatile
    var onChanged: (() -> Unit)? = null

    class Entry(
        val pages: Set<String>,
        val needsEntity: String?,
        val firstQuestion: String?
    )

    /**
     * Replaced as a whole list by the collector and never mutated in place, so readers see either
     * the old or the new list.
     */
    @Volatile
    internal var entries: List<Entry> = emptyList()

    /**
     * Set before the store lookup, so a failed lookup is not retried on later calls.
     */
    @Volatile
    private var started = false

    /**
     * 匹配页面对应的首条预设问题。
     * @param entityType 可为 null：跳过 needsEntity 条件的命中。
     * @return 首条中文预设问题；无则 null。
     */
    @JvmStatic
    fun match(page: String?, entityType: String?): String? {
        if (page.isNullOrEmpty()) return null
        val norm = normalizePage(page)
        // The first entry listing the page wins; later entries for the same page are never
        // checked, even if this one fails the entity check.
        val entry = entries.firstOrNull { norm in it.pages } ?: return null
        // Example: needsEntity "order" with entityType null or "user" yields null; an entry with
        // no needsEntity accepts any entityType.
        if (entry.needsEntity != null && entry.needsEntity != entityType) return null
        return entry.firstQuestion?.takeIf { it.isNotEmpty() }
    }

    @JvmStatic
    fun normalizePage(page: String): String {
        val trimmed = page.trim()
        val p = trimmed.trimEnd('/')
        // Examples: " /a/ " becomes "/a", "///" becomes "/", and "  " becomes "", which parseEntry
        // then drops.
        return if (p.isEmpty() && trimmed.isNotEmpty()) "/" else p
    }

    internal fun parse(raw: String?): List<Entry> {
        if (raw.isNullOrEmpty()) return emptyList()
        return try {
            val root = JSONObject(raw)
            if (root.optInt("v") != CACHE_VERSION) return emptyList()
            val arr = root.optJSONArray("entries") ?: return emptyList()
            (0 until arr.length()).mapNotNull { parseEntry(arr.optJSONObject(it)) }
        } catch (e: Exception) {
            L.e("$TAG parse failed: $e")
            emptyList()
        }
    }

    private fun parseEntry(item: JSONObject?): Entry? {
        if (item == null) return null
        // Pages are normalized the same way as in match, so "/home/" in the JSON matches a lookup
        // of "/home".
        val pages = strings(item.optJSONArray("pages")).map { normalizePage(it) }.filter { it.isNotEmpty() }
        if (pages.isEmpty()) return null
        val questions = item.optJSONObject("questions") ?: return null
        var chs: String? = null
        var anyLang = false
        for (lang in questions.keys()) {
            val list = strings(questions.optJSONArray(lang)).map { it.trim() }.filter { it.isNotEmpty() }
            if (list.isEmpty()) continue
            anyLang = true
            if (lang == LANG) chs = list.first()
        }
        // An entry can pass with only non-chs questions; its firstQuestion is then null and match
        // returns null for it.
        if (!anyLang) return null
        return Entry(
            pages = pages.toSet(),
            needsEntity = if (item.isNull("needs_entity")) null
            else (item.opt("needs_entity") as? String)?.takeIf { it.isNotEmpty() },
            firstQuestion = chs
        )
    }

    private fun strings(arr: JSONArray?): List<String> {
        if (arr == null) return emptyList()
        // Non-string elements are skipped rather than converted.
        return (0 until arr.length()).mapNotNull { arr.opt(it) as? String }
    }

    /** 通过反射取 shared_preferences 插件的 DataStore。 */
    private fun pluginDataStore(context: Context): DataStore<Preferences>? {
        return try {
            val cls = Class.forName(PLUGIN_KT_CLASS)
            // Any Throwable is caught, so a missing class or method yields null instead of
            // crashing start.
            val getter = cls.getMethod(DATA_STORE_GETTER, Context::class.java)
            @Suppress("UNCHECKED_CAST")
            getter.invoke(null, context) as DataStore<Preferences>
        } catch (e: Throwable) {
            L.e("$TAG plugin data store unavailable: $e")
            null
        }
    }

    @JvmStatic
    fun start(context: Context) {
        if (started) return
        started = true
        val appCtx = context.applicationContext
        val store = pluginDataStore(appCtx) ?: return
        val key = stringPreferencesKey(STORE_KEY)
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            store.data
                .map { it[key] }
                .distinctUntilChanged()
                .catch { e -> L.e("$TAG read failed: $e") }
                .collect { raw ->
                    entries = parse(raw)
                    onChanged?.invoke()
                }
        }
    }

    private const val TAG = "[AIPagePresets]"
}

/*
 * Keeps each drawer's filter definitions, the filter selections a user made, saved quick-filter
 * presets and recent local text options in DataManager, keyed by biKey and stored as JSON through
 * GsonUtils. A definition is written by saveDrawerData and read by getDrawerData. prepare then
 * restores the saved selections onto its filters, writes the merged state back, and returns the
 * filters ordered by selectSort. Selections are a map from each filter's selectKey to a
 * DrawerFilterSelectedBean, built by buildSelectedBean and read by getParams. getVisibleParams,
 * appendParams and appendParamsStr drop entries whose filter fails its visibleWhen conditions.
 * getSubTitle builds the summary text shown for a filter's current selection.
 */
package net.zennelia.admin.module.drawer.data

import android.content.Context
import android.text.TextUtils
import com.zennelia.multilanguage.manager.LanguageManager
import com.google.gson.reflect.TypeToken
import net.zennelia.admin.AppTypeUtils
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.util.GsonUtils
import net.zennelia.lib.core.bean.DrawerBean
import net.zennelia.lib.core.bean.DrawerFilterBean
import net.zennelia.lib.core.bean.DrawerFilterSelectedBean
import net.zennelia.lib.core.bean.DrawerOptionBean
import net.zennelia.lib.core.bean.DrawerResponse
import net.zennelia.lib.core.bean.DrawerSearchBean
import net.zennelia.lib.core.bean.DrawerSearchTextBean

/**
 * All members live in the companion object, so the class has no instance state, and persisted data
 * is always addressed by biKey.
 */
class DrawerDataHandle {

    companion object {
        /**
         * Preset cap used when isMultiUserSettingScene is false, so canAddUserSettingParams allows
         * only one saved preset.
         */
        private const val DEFAULT_MAX_USER_SETTING_SIZE = 1
        /**
         * Preset cap for the document-list scene in a foreign app type, allowing up to three saved
         * presets.
         */
        private const val FOREIGN_DOCUMENT_MAX_USER_SETTING_SIZE = 3

        /**
         * Replaces the whole stored selection map with one built from the list, so filters missing
         * from the list lose their saved state. An empty list stores an empty map. If two filters
         * share a selectKey, the later one wins.
         */
        @JvmStatic
        fun saveParams(biKey: String, list: MutableList<DrawerFilterBean>) {
            val filterSelectedBeans = mutableMapOf<String, DrawerFilterSelectedBean>()
            if (list.isNotEmpty()) {
                for (filter in list) {
                    filterSelectedBeans[filter.selectKey] = buildSelectedBean(filter)
                }
            }
            saveParams(biKey, filterSelectedBeans)
        }

        /**
         * A null map yields an empty list, which still overwrites the stored selections with an
         * empty map.
         */
        @JvmStatic
        fun saveParamsByData(biKey: String, map: Map<String, DrawerFilterBean>?) {
            val filters = mutableListOf<DrawerFilterBean>()
            map?.values?.forEach { filters.add(it) }
            saveParams(biKey, filters)
        }

        /**
         * 保存筛选项
         */
        @JvmStatic
        fun saveVisibleParams(biKey: String, list: List<DrawerFilterBean>) {
            // Unlike saveParams with a list, this merges into the stored map. Saved entries for
            // filters not in the list are kept, and only the listed selectKeys are overwritten.
            val params = getParams(biKey)
            if (list.isNotEmpty()) {
                for (filter in list) {
                    params[filter.selectKey] = buildSelectedBean(filter)
                }
            }
            saveParams(biKey, params)
        }

        //获取抽屉数据
        fun getDrawerData(biKey: String): DrawerBean {
            // An empty stored string yields a default DrawerBean instead of parsing, so callers
            // must cope with whatever filter map that default holds.
            val data = DataManager.getInstance().getDrawerData(biKey)
            if (TextUtils.isEmpty(data)) {
                return DrawerBean()
            }
            return GsonUtils.getInstance().jsonToBean(data, DrawerBean::class.java)
        }

        /**
         * Fails with a plain Throwable on an empty key instead of returning an empty response.
         */
        @Throws(Throwable::class)
        fun getDrawerResponse(biKey: String): DrawerResponse {
            if (TextUtils.isEmpty(biKey)) {
                throw Throwable("BIKEY CAN NOT EMPTY")
            }
            val data: MutableMap<String, DrawerBean> = LinkedHashMap()
            data[biKey] = getDrawerData(biKey)
            return DrawerResponse(data)
        }

        /**
         * Result keys follow the input order. A repeated key overwrites its value but keeps its
         * first position in the LinkedHashMap.
         */
        fun getDrawerResponse(biKeys: List<String>): DrawerResponse {
            if (biKeys.isEmpty()) {
                throw Throwable("BIKEY CAN NOT EMPTY")
            }
            val data: MutableMap<String, DrawerBean> = LinkedHashMap()
            for (biKey in biKeys) {
                data[biKey] = getDrawerData(biKey)
            }
            return DrawerResponse(data)
        }

        //存储抽屉数据
        @JvmStatic
        fun saveDrawerData(data: MutableMap<String, DrawerBean>?) {
            // A null or empty map is a no-op, so nothing already stored is cleared. Each entry is
            // serialized and saved under its own key.
            if (data == null || data.isEmpty()) {
                return
            }
            for ((key, value) in data) {
                DataManager.getInstance()
                    .saveDrawerData(
                        key,
                        GsonUtils.getInstance().beanToJson(value)
                    )
            }
        }

        //获取被选中的筛选
        @JvmStatic
        fun getParams(biKey: String, filter: Boolean): MutableMap<String, DrawerFilterSelectedBean> {
            val exist = DataManager.getInstance().getDrawer(biKey)
            var selectedParams: MutableMap<String, DrawerFilterSelectedBean> = mutableMapOf()
            // When nothing is stored, the fresh empty map is returned, so callers can still add to
            // it and save it back.
            if (exist.isNotEmpty()) {
                selectedParams = GsonUtils.getInstance().jsonToBean(
                    exist,
                    object : TypeToken<MutableMap<String, DrawerFilterSelectedBean>>() {}.type
                )
            }
            // When filtering, entries whose hasSelected() is false are removed, so callers see
            // only filters with a real selection.
            if (filter) {
                val iterator = selectedParams.entries.iterator()
                while (iterator.hasNext()) {
                    if (!iterator.next().value.hasSelected()) {
                        iterator.remove()
                    }
                }
            }
            return selectedParams
        }

        //获取用户的快捷筛选
        @JvmStatic
        fun getUserSettingParams(biKey: String): MutableList<DrawerUserSetting> {
            // Each call parses a new list, which callers such as saveUserSettingParams change and
            // then write back whole.
            val data = DataManager.getInstance().getUserSettingDrawer(biKey)
            val userSettings = mutableListOf<DrawerUserSetting>()
            if (data.isNotEmpty()) {
                return GsonUtils.getInstance().jsonToBean(
                    data,
                    object : TypeToken<MutableList<DrawerUserSetting>>() {}.type
                ) as MutableList<DrawerUserSetting>
            }
            return userSettings
        }

        //保存用户快捷筛选
        @JvmStatic
        fun saveUserSettingParams(biKey: String, params: DrawerUserSetting): Boolean {
            // The cap check reads the stored list once, and the list is read again below to append
            // to it.
            if (!canAddUserSettingParams(biKey)) {
                return false
            }
            val allParams = getUserSettingParams(biKey)
            allParams.add(params)
            DataManager.getInstance().saveUserSettingDrawer(
                biKey,
                GsonUtils.getInstance().beanToJson(allParams)
            )
            return true
        }

        //保存唯一用户快捷筛选
        @JvmStatic
        fun saveOnlyOneUserSettingParams(biKey: String, params: DrawerUserSetting) {
            // Overwrites every stored preset with this single one and skips the cap check.
            val paramSettings = mutableListOf<DrawerUserSetting>()
            paramSettings.add(params)
            DataManager.getInstance().saveUserSettingDrawer(
                biKey,
                GsonUtils.getInstance().beanToJson(paramSettings)
            )
        }

        //移除用户快捷筛选
        fun removeUserSettingParams(biKey: String, params: DrawerUserSetting) {
            val userParams = getUserSettingParams(biKey)
            var rmSetting: DrawerUserSetting? = null
            // The loop does not stop at a match, so the last preset for which isSame holds is the
            // one removed. Only that one is removed, even if several match.
            for (filter in userParams) {
                if (filter.isSame(params)) {
                    rmSetting = filter
                }
            }
            // Storage is rewritten only when a match was found.
            if (rmSetting != null) {
                userParams.remove(rmSetting)
                DataManager.getInstance().saveUserSettingDrawer(
                    biKey,
                    GsonUtils.getInstance().beanToJson(userParams)
                )
            }
        }

        //替换用户快捷筛选
        fun replaceUserSettingParams(biKey: String, params: DrawerUserSetting) {
            val userParams = getUserSettingParams(biKey)
            // The first preset matching isSame is replaced in place, so list order is kept. When
            // nothing matches, nothing is written.
            val rpIndex = userParams.indexOfFirst { params.isSame(it) }
            if (rpIndex != -1) {
                userParams[rpIndex] = params
                DataManager.getInstance().saveUserSettingDrawer(
                    biKey,
                    GsonUtils.getInstance().beanToJson(userParams)
                )
            }
        }

        /**
         * 存储抽屉中被选中的筛选条件参数
         *
         * @param biKey  业务对应的key
         * @param params 被选中的参数父筛选条件，对应的子筛选条件keys
         */
        @JvmStatic
        fun saveParams(biKey: String, params: Map<String, DrawerFilterSelectedBean>) {
            // Serializes the whole map under biKey, replacing any earlier selection state for that
            // key.
            DataManager.getInstance()
                .saveDrawer(biKey, GsonUtils.getInstance().beanToJson(params))
        }

        @JvmStatic
        fun getSelectedOptions(filter: DrawerFilterBean?): MutableList<DrawerOptionBean> {
            // Search-box entries (DrawerSearchBean) never count as selections. A null filter or
            // null option list gives an empty list.
            val ret: MutableList<DrawerOptionBean> = ArrayList()
            filter?.options?.forEach {
                if (it !is DrawerSearchBean && it.isSelected) {
                    ret.add(it)
                }
            }
            return ret
        }

        @JvmStatic
        fun setSelectedOptions(filter: DrawerFilterBean?, isSelected: Boolean) {
            // Search-box entries keep their state, and every other option is set to the given
            // flag.
            filter?.options?.forEach {
                if (it !is DrawerSearchBean) {
                    it.isSelected = isSelected
                }
            }
        }

        @JvmStatic
        fun getOptionName(
            context: Context,
            option: DrawerOptionBean?
        ): String {
            // A null option gives an empty name, which getSubTitle then joins as-is.
            if (option == null) {
                return ""
            }
            return getRealName(context, option.optionLangKey, option.optionName)
        }

        /**
         * 获取默认选中项（分类、状态等）
         */
        @JvmStatic
        fun prepare(
            biKey: String,
            data: DrawerBean
        ): MutableList<DrawerFilterBean> {
            val filters = data.filter

            // Edits the filter objects of data in place. Each filter whose singleNoSelect() holds
            // gets an option built with "empty_radio" at index 0. Its label is the "side_ignore"
            // template filled with the filter's localized name.
            filters?.forEach {
                if (it.value.singleNoSelect()) {
                    it.value.options.add(
                        0,
                        DrawerOptionBean(
                            String.format(
                                LanguageManager.getString("side_ignore"),
                                getDisplayNameForIgnoreOption(
                                    it.value.selectLangKey,
                                    it.value.selectName
                                )
                            ),
                            "",
                            "empty_radio",
                            1
                        )
                    )
                }
            }
            //获取上次保存的数据
            val params = getParams(biKey)
            // Restores saved state onto the filters. Saved keys with no matching filter are
            // skipped because filter is null.
            if (params.isNotEmpty()) {
                val iterator = params.iterator()
                //恢复筛选项的选中状态
                while (iterator.hasNext()) {
                    val filterSelected = iterator.next()
                    val filter = filters?.get(filterSelected.key)
                    val selectedBean = filterSelected.value
                    filter?.allSelected = selectedBean.allSelected
                    val optionKeys = selectedBean.options
                    filter?.options?.forEach { option ->
                        if (filter.isSelectedAll && filter.isSpecialMulti) {
                            option.isSelected = true
                        } else {
                            // With no saved keys, every option is cleared except the "empty_radio"
                            // one, which keeps its current state.
                            if (optionKeys.isNullOrEmpty()) {
                                if (option.optionKey != "empty_radio") {
                                    option.isSelected = false
                                }
                            } else {
                                // A single-select filter with more than one saved key keeps its
                                // option states untouched. For example, saved keys [a, b] change
                                // nothing. Otherwise an option is selected exactly when its key
                                // was saved.
                                if (!filter.isSingleSelected || optionKeys.size <= 1) {
                                    option.isSelected = optionKeys.contains(option.optionKey)
                                }
                                // The saved extParams, such as custom dates, are copied onto every
                                // option of the filter, not just the selected ones.
                                option.extraParams.putAll(selectedBean.extParams)
                            }
                        }
                    }
                }
            }
            // Runs after all options are restored so that select-all state is derived from the
            // final option flags.
            filters?.forEach {
                it.value.initSelectedAll()
            }
            // Search entries are added after restoring. A filter with no saved entry receives null
            // for its search text.
            filters?.forEach {
                val filterBean = it.value
                filterBean.initSearch()
                filterBean.addSearchBean()
                filterBean.addDrawerSearchTextBean(params[it.key])
            }

            // Writes the merged state back. Because this replaces the stored map, saved keys that
            // are not in the definition are dropped from storage.
            saveParamsByData(biKey, filters)
            // Requires data.filter to be non-null. Otherwise !! throws, after an empty selection
            // map has already been saved above.
            val list = ArrayList(filters?.values!!)
            // sortBy is stable, so filters with equal selectSort keep their map order.
            list.sortBy { it.selectSort }
            return list
        }

        @JvmStatic
        fun paramsToStr(params: MutableMap<String, DrawerFilterSelectedBean>): Map<String, String> {
            val stringHashMap: MutableMap<String, String> = LinkedHashMap()
            for ((key, value) in params) {
                stringHashMap[key] = GsonUtils.getInstance().beanToJson(value)
            }
            return stringHashMap
        }

        @JvmStatic
        fun getMaxUserSettingSize(biKey: String): Int {
            // For example, the document-list key in a foreign app type returns 3, and any other
            // key returns 1.
            return if (isMultiUserSettingScene(biKey)) {
                FOREIGN_DOCUMENT_MAX_USER_SETTING_SIZE
            } else DEFAULT_MAX_USER_SETTING_SIZE
        }

        @JvmStatic
        fun canAddUserSettingParams(biKey: String): Boolean {
            // True only while the stored preset count is below the cap. With a cap of 1 and one
            // preset saved, this returns false.
            return getUserSettingParams(biKey).size < getMaxUserSettingSize(biKey)
        }

        @JvmStatic
        fun isMultiUserSettingScene(biKey: String): Boolean {
            // Both conditions must hold: the key equals the document-list biKey, and
            // AppTypeUtils.isForeign() is true.
            return SceneProtocol.DOCUMENT_LIST.biKey == biKey && AppTypeUtils.isForeign()
        }

        @JvmStatic
        fun getParams(biKey: String): MutableMap<String, DrawerFilterSelectedBean> {
            // Unfiltered read, so entries without any selection are kept.
            return getParams(biKey, false)
        }

        @JvmStatic
        fun getSubTitle(
            context: Context,
            filter: DrawerFilterBean?,
            isDrawer: Boolean
        ): String {
            if (filter == null) {
                return ""
            }
            // A fully selected filter shows "Side_all" with its name in the drawer. Outside the
            // drawer it shows nothing, unless hasOptionMulti() is true, in which case it falls
            // through and lists the options.
            if (filter.isSelectedAll) {
                if (isDrawer) {
                    return String.format(
                        LanguageManager.getString("Side_all"), getRealName(context, filter.selectLangKey, filter.selectName)
                    )
                } else if (!filter.hasOptionMulti()) {
                    return ""
                }
            }

            val selectedOptions = getSelectedOptions(filter)
            // With nothing selected, the text depends on selectType: 1 and unknown types give "-",
            // 2 the all-text, 3 the not-selected text, and 4 or 5 the raw selectName. Outside the
            // drawer the text is always empty.
            if (selectedOptions.isNullOrEmpty()) {
                if (!isDrawer) {
                    return ""
                }
                // 按筛选类型给出未选中时的描述
                return when (filter.selectType) {
                    1 -> {
                        "-"
                    }
                    2 -> {
                        String.format(
                            LanguageManager.getString("Side_all"), getRealName(context, filter.selectLangKey, filter.selectName)
                        )
                    }
                    3 -> {
                        String.format(
                            LanguageManager.getString("side_not_selected"), getRealName(context, filter.selectLangKey, filter.selectName)
                        )
                    }
                    4, 5 -> {
                        return filter.selectName
                    }
                    else -> {
                        "-"
                    }
                }
            }
            // Option names are joined with "·", and only the last one gets type-specific
            // decoration. For example, plain options A and B give "A·B".
            var desc = ""
            for (i in selectedOptions.indices) {
                var optionName = getOptionName(context, selectedOptions[i])
                if (i != selectedOptions.size - 1) {
                    optionName = StringBuilder(optionName).append("·").toString()
                } else {
                    // For a search-text filter named Keyword with text abc, the last part becomes
                    // Keyword "abc". Empty text shows the bare filter name in the drawer and
                    // nothing elsewhere.
                    if (filter.isSearchTextType) {
                        if (optionName.isNotEmpty()) {
                            optionName = StringBuilder(filter.selectName).append(" \"").append(optionName).append("\"").toString()
                        } else {
                            if (isDrawer) {
                                optionName = filter.selectName
                            } else {
                                optionName = ""
                            }
                        }
                    } else if (filter.isTimeType) {
                        val selected: DrawerOptionBean = selectedOptions.get(i)
                        if ("custom" == selected.optionKey) {
                            val startDay: String = selected.startDay
                            val endDay: String = selected.endDay
                            if (startDay.isNotEmpty() && endDay.isNotEmpty()) {
                                optionName = "$startDay ~ $endDay"
                            }
                        }
                    }
                }
                desc += optionName
            }
            return desc
        }

        @JvmStatic
        fun filterVisibleFilters(
            list: List<DrawerFilterBean>,
            params: MutableMap<String, DrawerFilterSelectedBean>
        ): MutableList<DrawerFilterBean> {
            // Indexing every filter by selectKey lets a condition on another field look up that
            // field's options. If keys are duplicated, associateBy keeps the last filter.
            val filterMap = list.associateBy { it.selectKey }
            val visibleFilters = list.filter { isFilterVisible(it, params, filterMap) }
            return visibleFilters.toMutableList()
        }

        @JvmStatic
        fun isFilterVisible(
            filterBean: DrawerFilterBean,
            params: MutableMap<String, DrawerFilterSelectedBean>
        ): Boolean {
            // Only the filter itself is in the lookup map. A condition on another field that is
            // saved as all-selected therefore resolves to an empty option list.
            return isFilterVisible(filterBean, params, mapOf(filterBean.selectKey to filterBean))
        }

        private fun isFilterVisible(
            filter: DrawerFilterBean,
            params: MutableMap<String, DrawerFilterSelectedBean>,
            filterMap: Map<String, DrawerFilterBean>
        ): Boolean {
            val visibleWhen = filter.visibleWhen
            // A filter without conditions is always visible.
            if (visibleWhen.isNullOrEmpty()) {
                return true
            }
            // Conditions are ANDed. A condition missing its field or op counts as false, which
            // hides the filter.
            return visibleWhen.all { condition ->
                val field = condition.field
                val op = condition.op
                if (field.isNullOrEmpty() || op.isNullOrEmpty()) {
                    return@all false
                }
                matchVisibleCondition(
                    getVisibleConditionSelectedOptions(params[field], filterMap[field]),
                    op,
                    condition.values
                )
            }
        }

        private fun getVisibleConditionSelectedOptions(
            bean: DrawerFilterSelectedBean?,
            filterBean: DrawerFilterBean?
        ): MutableList<String> {
            // A field with no saved entry counts as having an empty selection.
            if (bean == null) {
                return mutableListOf()
            }
            if (!bean.isAllSelected) {
                return bean.options
            }
            // When the saved entry is all-selected, keys come from the filter's own option list
            // instead of the stored list. Search entries and local options are left out, and an
            // unknown filter yields an empty list.
            return filterBean?.options
                ?.filterNot { it is DrawerSearchBean || it.isLocalOption }
                ?.map { it.optionKey }
                ?.toMutableList()
                ?: mutableListOf()
        }

        private fun matchVisibleCondition(
            selected: MutableList<String>,
            op: String,
            values: List<String>?
        ): Boolean {
            // Comparing as sets ignores order and duplicates. For example, selected [a, b, a]
            // against values [b, a] satisfies "selected_equals". Null values act as an empty set,
            // so "selected_contains_all" is then always true.
            val selectedSet = selected.toSet()
            val expectedSet = values.orEmpty().toSet()
            return when (op) {
                "selected_equals" -> selectedSet == expectedSet
                "selected_not_equals" -> selectedSet != expectedSet
                "selected_empty" -> selectedSet.isEmpty()
                "selected_not_empty" -> selectedSet.isNotEmpty()
                "selected_contains_all" -> selectedSet.containsAll(expectedSet)
                "selected_not_contains_all" -> !selectedSet.containsAll(expectedSet)
                "selected_any_in" -> selectedSet.any { expectedSet.contains(it) }
                "selected_none_in" -> selectedSet.none { expectedSet.contains(it) }
                "selected_only_in" -> selectedSet.isNotEmpty() &&
                    selectedSet.all { expectedSet.contains(it) }
                "selected_not_only_in" -> selectedSet.isEmpty() ||
                    selectedSet.any { !expectedSet.contains(it) }
                else -> false
            }
        }

        private fun getDisplayNameForIgnoreOption(langKey: String?, name: String?): String {
            // Uses the localized text unless the lookup returns an empty string or the key itself.
            // In those cases the raw name is used, or an empty string if the name is null.
            if (!langKey.isNullOrEmpty()) {
                val languageText = LanguageManager.getString(langKey)
                if (languageText.isNotEmpty() && languageText != langKey) {
                    return languageText
                }
            }
            return name.orEmpty()
        }

        @JvmStatic
        fun isSelectedAll(filter: DrawerFilterBean?): Boolean {
            // Counts every option, including search entries, against the selected non-search
            // options. A filter with an empty option list therefore reports true, since 0 equals
            // 0.
            return filter != null && filter.options != null && filter.options.size == getSelectedOptions(
                filter
            ).size
        }

        @JvmStatic
        fun getCategoryTitle(context: Context, filter: DrawerFilterBean?): String {
            // A null filter returns the "Side_all" string without formatting, so no filter name is
            // filled in.
            return if (filter == null) {
                LanguageManager.getString("Side_all")
            } else String.format(
                LanguageManager.getString("Side_all"), getRealName(context, filter.selectLangKey, filter.selectName)
            )
        }

        @JvmStatic
        private fun getRealName(context: Context?, langKey: String?, name: String?): String {
            if (!name.isNullOrEmpty()) {
                return name
            }
            return ""
        }

        fun getLocalOption(biKey: String, key: String): String {
            // Reads the same (biKey, key) slot that getLocalTextOptions parses as a JSON list,
            // returning the raw string.
            return DataManager.getInstance().getLocalTextOptions(biKey, key)
        }

        fun getLocalTextOptions(biKey: String, selectKey: String): MutableList<DrawerOptionBean> {
            // An empty stored string, for example after clearLocalTextOption, gives a new empty
            // list.
            val options = DataManager.getInstance().getLocalTextOptions(biKey, selectKey)
            return if (options.isNotEmpty()) {
                GsonUtils.getInstance().jsonToBean(
                    options,
                    object : TypeToken<MutableList<DrawerOptionBean>>() {}.type
                ) as MutableList<DrawerOptionBean>
            } else mutableListOf()
        }

        fun saveLocalOption(biKey: String, key: String, value: String) {
            // Writes the raw value into the slot that saveLocalTextOption fills with a JSON list,
            // so the two writers share storage.
            DataManager.getInstance().saveLocalTextOptions(biKey, key, value)
        }

        fun saveLocalTextOption(biKey: String, selectKey: String, param: DrawerOptionBean) {
            val options: MutableList<DrawerOptionBean> =
                getLocalTextOptions(biKey, selectKey)
            //避免重复
            for (option in options) {
                // If the key is already stored, the method returns without moving it to the front
                // or saving.
                if (option.optionKey == param.optionKey) return
            }
            // Newest first. When an 11th option is added, the oldest one at the end is dropped,
            // keeping 10.
            options.add(0, param)
            //超过10个移除
            if (options.size > 10) {
                options.removeAt(options.size - 1)
            }
            DataManager.getInstance().saveLocalTextOptions(
                biKey, selectKey,
                GsonUtils.getInstance().beanToJson(options)
            )
        }

        fun clearLocalTextOption(biKey: String, selectKey: String) {
            // Storing an empty string makes the next getLocalTextOptions call return an empty
            // list.
            DataManager.getInstance().saveLocalTextOptions(biKey, selectKey, "")
        }

        //清除内存中的筛选
        fun clearMemory(list: List<DrawerFilterBean>, key: String): Boolean {
            // Returns the clearMemory() result of the first filter whose selectKey matches,
            // without looking further. The result is false when no filter matches.
            for (filter in list) {
                return if (filter.selectKey == key) {
                    filter.clearMemory()
                } else {
                    continue
                }
            }
            return false
        }

        //存储/删除筛选
        fun checkParams(biKey: String, list: List<DrawerFilterBean>) {
            // An empty list leaves storage untouched. Otherwise, entries whose filter reports a
            // cleared memory are removed and the rest are saved back.
            if (list.isEmpty()) return
            val filterSelectedBeans = getParams(biKey)
            val iterator: MutableIterator<MutableMap.MutableEntry<String, DrawerFilterSelectedBean>> =
                filterSelectedBeans.iterator()
            while (iterator.hasNext()) {
                val item = iterator.next()
                val clearMemory = clearMemory(list, item.key)
                if (clearMemory) {
                    iterator.remove()
                }
            }
            saveParams(biKey, filterSelectedBeans)
        }

        @JvmStatic
        fun appendParams(biKey: String): MutableMap<String, Any> {
            // bi_key is inserted first. A selection whose key is also "bi_key" would overwrite it.
            val params: MutableMap<String, Any> = LinkedHashMap()
            val filters = getVisibleParams(biKey, true)
            params["bi_key"] = biKey
            params.putAll(filters)
            return params
        }

        @JvmStatic
        fun getVisibleParams(
            biKey: String,
            filter: Boolean
        ): MutableMap<String, DrawerFilterSelectedBean> {
            // Visibility is judged against the map after optional hasSelected filtering. A
            // condition on a removed field therefore sees an empty selection.
            val params = getParams(biKey, filter)
            val filters = getDrawerData(biKey).filter
            // With no stored definition or no filters, no visibility rules apply and every entry
            // is kept.
            if (filters.isNullOrEmpty()) {
                return params
            }
            val visibleKeys = getVisibleFilterKeys(filters, params)
            val iterator = params.iterator()
            while (iterator.hasNext()) {
                if (!visibleKeys.contains(iterator.next().key)) {
                    iterator.remove()
                }
            }
            return params
        }

        private fun getVisibleFilterKeys(
            filters: Map<String, DrawerFilterBean>,
            params: MutableMap<String, DrawerFilterSelectedBean>
        ): Set<String> {
            // Passing the full filter map lets all-selected fields expand to their option keys
            // when conditions are evaluated.
            return filters.values
                .filter { isFilterVisible(it, params, filters) }
                .map { it.selectKey }
                .toSet()
        }

        @JvmStatic
        fun appendParamsStr(biKey: String): MutableMap<String, String> {
            val params: MutableMap<String, String> = LinkedHashMap()
            val filters = getVisibleParams(biKey, true)
            params["bi_key"] = biKey
            for ((key, value) in filters) {
                params[key] = GsonUtils.getInstance().beanToJson(value)
            }
            return params
        }

        /**
         * The options list is handed to the bean before it is filled, so keys added below appear
         * in the returned bean.
         */
        private fun buildSelectedBean(filter: DrawerFilterBean): DrawerFilterSelectedBean {
            val options = mutableListOf<String>()
            val selecteds = DrawerFilterSelectedBean(filter.allSelected, options)
            // A special multi filter with everything selected stores no option keys, only the
            // allSelected flag that prepare later expands.
            if (!filter.isSelectedAll || !filter.isSpecialMulti) {
                for (option in filter.options) {
                    // Search-text entries are stored whatever their selection flag. Local options
                    // and search boxes are never stored.
                    if (option is DrawerSearchTextBean) {
                        options.add(option.optionKey)
                    } else if (option !is DrawerSearchBean && option.isSelected && !option.isLocalOption) {
                        options.add(option.optionKey)
                        // A selected custom time option copies its sday and eday. Any other
                        // selected time option clears extParams, so whichever selected time option
                        // comes later in the loop decides the stored dates.
                        if (filter.isTimeType) {
                            if ("custom" == option.optionKey) {
                                selecteds.extParams["sday"] = option.extraParams["sday"] ?: ""
                                selecteds.extParams["eday"] = option.extraParams["eday"] ?: ""
                            } else {
                                selecteds.extParams.clear()
                            }
                        }
                    }
                }
            }
            return selecteds
        }
    }
}

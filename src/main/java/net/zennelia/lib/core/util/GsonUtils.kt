package net.zennelia.lib.core.util

import com.google.gson.Gson
import com.google.gson.JsonObject
import java.lang.reflect.Type

object GsonUtils {

    /**
     * One shared instance, created on first use; the default lazy mode is synchronized.
     */
    private val gson: Gson by lazy { Gson() }

    /**
     * 将 bean 转换为 json 字符串
     *
     * @param bean 需要转换的 bean
     * @return json 字符串
     */
    fun beanToJson(bean: Any) = gson.toJson(bean)

    /**
     * 将 json 字符串转换为 bean
     *
     * @param json json 字符串
     * @param type bean 类型
     * @param <T> bean 范型
     * @return bean 实例
     */
    fun <T> jsonToBean(json: String, type: Class<T>): T = gson.fromJson(json, type)

    /**
     * 将 json 字符串转换为 bean
     *
     * @param json  json 字符串
     * @param typeOfSrc bean 类型
     * @param <T>  bean 范型
     * @return bean 实例
     */
    fun <T> jsonToBean(json: String, typeOfSrc: Type): T = gson.fromJson(json, typeOfSrc)

    /**
     * 获取 [JsonObject] 中对应字段的 Int 值
     *
     * @param jsonObject [JsonObject] 实例
     * @param key 字段名称
     * @return 当为非法类型或者发生异常时，返回默认值 -1
     */
    fun getInt(jsonObject:JsonObject, key:String):Int {
        return try {
            // A missing field gives null here and a non-numeric value throws; both end up as -1,
            // the same as a stored -1.
            jsonObject[key].asInt
        } catch (e:Exception) {
            -1
        }
    }

    /**
     * 获取 [JsonObject] 中对应字段的 String 值
     *
     * @param jsonObject [JsonObject] 实例
     * @param key 字段名称
     * @return 当为非法类型或者发生异常时，返回默认值空字符串
     */
    fun getString(jsonObject: JsonObject, key: String): String {
        return try {
            // A missing field or a JSON null throws and yields an empty string.
            jsonObject[key].asString
        } catch (e: Exception) {
            ""
        }
    }

}

/*
 * Reply wrapping GoodsMatchInfo entries; reading result before it is set throws
 * UninitializedPropertyAccessException.
 */
package net.zennelia.lib.core.bean

class GoodsMatchResponse : Response() {
    lateinit var result: ListWrapper<GoodsMatchInfo>
}

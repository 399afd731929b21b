/*
 * String keys naming the long-press actions. SOURCE retention drops the annotation itself at
 * compile time.
 */
package net.zennelia.admin.dialog

@Retention(AnnotationRetention.SOURCE)
annotation class LongClickType {
    companion object {
        const val LONG_COPY = "copy" //复制
        const val LONG_DELETE = "delete" //删除
        const val LONG_DOWN_SHELF = "downShelf" //下架
        const val LONG_STOP_USE = "stop_use"//停用
        const val LONG_RECOMMEND = "recommend" //推荐

    }
}

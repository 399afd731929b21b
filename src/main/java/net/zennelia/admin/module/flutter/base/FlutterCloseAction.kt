package net.zennelia.admin.module.flutter.base

/************************************
 *@Description : flutter页面需要关闭时回传关闭action
 *************************************/
/* close - 关闭页面
   edit - 商品编辑
   create - 创建商品
   copy -复制从自己
   copy_sku - 复制从外部
   unit_modify 修改商品基本单位*/
enum class FlutterCloseAction(val action: String) {
    /**
     * These strings are the close actions returned from Flutter and must match them exactly.
     */
    ClOSE("close"),
    PRODUCT_EDIT("edit"),
    PRODUCT_CREATE("create"),
    PRODUCT_COPY("copy"),
    PRODUCT_COPY_WITH_SKU("copy_sku"),
    PRODUCT_UNIT_MODIFY("unit_modify"),
}

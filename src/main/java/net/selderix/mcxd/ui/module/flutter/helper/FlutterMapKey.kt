/*
 * Holds string keys shared by maps carrying shop and goods identifiers.
 */
package net.selderix.mcxd.ui.module.flutter.helper

class FlutterMapKey{
    companion object{
        const val SHOP_NAME = "shop_name"
        const val SHOP_ID = "shop_id"
        const val GOODS_ID = "goods_id"
    }
}

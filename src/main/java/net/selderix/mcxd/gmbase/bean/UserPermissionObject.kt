/*
 * Reads user_permission_object values as ints, 0 if unparsable, or as switches that are on only
 * for "1".
 */
package net.selderix.mcxd.gmbase.bean

@Deprecated("use UserPermissionArray")
class UserPermissionObject : GMBaseObject<String>("user_permission_object"){

    fun getInt(key: String): Int {
        var re = 0
        try {
            re = get(key).toInt()
        }catch (e:Exception){
        }
        return re
    }
    fun isOpen(key: String):Boolean{
        return ONE == get(key)
    }

}

/*
 * A language entry whose equality ignores time, so hashed collections keep one entry per key–lang
 * pair.
 */
package net.zennelia.lib.core.bean

class UploadLanguageBean(var time:Long,var key:String,var lang:String){

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || other.javaClass != UploadLanguageBean::class.java)return false
        other as UploadLanguageBean
        return key == other.key && lang == other.lang
    }

    override fun hashCode(): Int {
        // Hashing key alone agrees with equals, since equal beans share a key.
        return key.hashCode()
    }

}

/*
 * Makes deep copies by serializing an object to an in-memory byte array and reading it back as a
 * new object graph.
 */
package net.zennelia.admin.util

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

class CloneUtils {

    companion object{
        @JvmStatic
        fun <T:Serializable>  clone(obj:T): T? {
            var cloneObject  :T? = null
            try {
                // 写入字节流
                val out = ByteArrayOutputStream()
                val obs = ObjectOutputStream(out)
                obs.writeObject(obj)
                // Closing flushes the stream's buffer, so out.toByteArray holds the complete
                // serialized form.
                obs.close()
                // 分配内存，写入原始对象，生成新对象
                val ios = ByteArrayInputStream(out.toByteArray())
                val ois = ObjectInputStream(ios)
                // 返回生成的新对象
                cloneObject = ois.readObject() as T
                ois.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return cloneObject
        }
    }

}

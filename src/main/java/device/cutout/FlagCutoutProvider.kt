/*
 * Detects a cutout by reflectively calling a static method, on a class looked up by name, for two
 * flag values. A missing class or method is logged and counts as not set. The rect comes from the
 * base class.
 */
package device.cutout

import android.annotation.SuppressLint
import android.content.Context
import app.crypto.StringDecoder
import java.lang.reflect.InvocationTargetException

class FlagCutoutProvider : CutoutProvider() {

    @SuppressLint("PrivateApi")
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun isFlagSet(flag: Int): Boolean {
        val clazz: Class<*>
        try {
            clazz = Class.forName(StringDecoder.decodeString(byteArrayOf(), 200))
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            return false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            return false
        }
        try {
            val method = clazz.getMethod(StringDecoder.decodeString(byteArrayOf(), 3), Int::class.javaPrimitiveType)
            // The class object is passed as the receiver, which reflection ignores for a static
            // method. A return value that is null or not a Boolean makes the cast throw.
            return method.invoke(clazz, flag) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }

        return false
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun hasCutout(context: Context): Boolean {
        // The non-short-circuit `or` queries both flags even when the first one is already true.
        return isFlagSet(0x00000020) or isFlagSet(0x00000008)
    }
}

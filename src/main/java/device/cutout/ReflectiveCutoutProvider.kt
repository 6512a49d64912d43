/*
 * Asks classes loaded through the context's class loader, by reflection, about the cutout. One
 * no-argument static method answers whether a cutout exists. On another class, a Boolean method
 * and an IntArray method together give the inset size. Lookup failures are logged and treated as
 * no cutout or a zero inset.
 */
package device.cutout

import android.content.Context
import android.graphics.Rect
import app.crypto.StringDecoder
import app.crypto.XorStringDecoder
import java.lang.reflect.InvocationTargetException

class ReflectiveCutoutProvider : CutoutProvider() {

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun invokeFlagMethod(context: Context): Boolean {
        val clazz: Class<*>
        try {
            clazz = context.classLoader.loadClass(XorStringDecoder.decode(byteArrayOf(), 54))
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            return false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            return false
        }
        try {
            val mid = clazz.getMethod(XorStringDecoder.decode(byteArrayOf(), 64))
            // Only ClassNotFoundException and NoSuchMethodException are caught here.
            // IllegalAccessException and InvocationTargetException from invoke propagate to the
            // caller, as the @Throws annotation declares.
            return mid.invoke(clazz) as Boolean
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        }
        return false
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun hasCutout(context: Context) = invokeFlagMethod(context)

    override fun getCutoutRect(context: Context): Rect {
        var insetAmount = 0

        try {
            val clazz = context.classLoader.loadClass(StringDecoder.decodeString(byteArrayOf(), 241))
            val bl = clazz.getMethod(XorStringDecoder.decode(byteArrayOf(), 14)).invoke(clazz) as Boolean
            val e = clazz.getMethod(XorStringDecoder.decode(byteArrayOf(), 127)).invoke(clazz) as IntArray
            // The second array element is the inset when the flag is true. For example, true with
            // [120, 80] gives 80. An array shorter than two elements throws, and the catch below
            // handles it.
            insetAmount = if (bl) e[1] else 0

        } catch (ex: Exception) {
            // Any failure leaves insetAmount at 0, so insetRect returns an all-zero rect.
            ex.printStackTrace()
        }

        return insetRect(context, insetAmount)
    }
}

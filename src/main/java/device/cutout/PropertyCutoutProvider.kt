/*
 * Decides on a cutout by reading a system property through a class loaded reflectively. For the
 * inset it prefers a dimension resource and falls back to the base class lookup. getSystemProperty
 * catches every failure and returns the caller's default, so hasCutout never throws because of
 * reflection.
 */
package device.cutout

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import app.crypto.StringDecoder
import app.crypto.XorStringDecoder

class PropertyCutoutProvider : CutoutProvider() {

    @JvmField
    val systemPropertiesClass = StringDecoder.decodeString(byteArrayOf(), 176)

    @SuppressLint("PrivateApi")
    fun getSystemProperty(propertyName: String, defaultValue: String): String {
        return try {
            try {
                val clazz = Class.forName(systemPropertiesClass)
                // Calls the two-argument static getter, so the property system itself returns
                // defaultValue when the property is unset.
                clazz.getMethod(XorStringDecoder.decode(byteArrayOf(), 173), String::class.java, String::class.java).invoke(clazz, propertyName, defaultValue) as String
            }
            catch (e: Exception) {
                e.printStackTrace()
                defaultValue
            }
        }
        catch (e: Throwable) {
            // The outer catch also covers Errors such as a failure to link the class, which the
            // inner Exception handler lets through.
            defaultValue
        }
    }

    override fun hasCutout(context: Context): Boolean {
        val display_cutout = getSystemProperty(XorStringDecoder.decode(byteArrayOf(), 209), StringDecoder.decodeString(byteArrayOf(), 90))
        // The result is true only on an exact string match with the expected value.
        return display_cutout == XorStringDecoder.decode(byteArrayOf(), 64)
    }

    override fun getCutoutRect(context: Context): Rect {
        val resId  = context.resources.getIdentifier(StringDecoder.decodeString(byteArrayOf(), 129), XorStringDecoder.decode(byteArrayOf(), 6), XorStringDecoder.decode(byteArrayOf(), 149))
        val pixels = if (resId > 0) context.resources.getDimensionPixelSize(resId) else 0
        // For example, a missing resource gives resId 0 and pixels 0, so the base resource lookup
        // runs. A value of 96 gives insetRect(context, 96) directly.
        return if (pixels == 0) super.getCutoutRect(context) else insetRect(context, pixels)
    }
}

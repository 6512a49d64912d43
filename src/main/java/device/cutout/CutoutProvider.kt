/*
 * Reports whether the display has a cutout and turns an inset size into a Rect placed on one edge,
 * chosen by the current display rotation. Subclasses override hasCutout and may override
 * getCutoutRect. They share insetRect, so each provider maps a pixel count to an edge in the same
 * way.
 */
package device.cutout

import android.content.Context
import android.graphics.Rect
import android.annotation.SuppressLint
import android.view.Surface
import android.view.WindowManager
import app.crypto.StringDecoder
import app.crypto.XorStringDecoder
import java.lang.reflect.InvocationTargetException

open class CutoutProvider {

    /**
     * The default reports no cutout. It declares the reflection exceptions so that overrides which
     * call methods reflectively can let them propagate.
     */
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    open fun hasCutout(context: Context): Boolean = false

    // Puts the inset on one edge of the rect depending on the display rotation
    fun insetRect(context: Context, pixels: Int): Rect {
        val wm = context.getSystemService(StringDecoder.decodeString(byteArrayOf(), 129)) as WindowManager
        return when (wm.defaultDisplay.rotation) {
            // For example, pixels = 80 at ROTATION_0 gives Rect(0, 80, 0, 0), a top inset.
            // ROTATION_180 falls to the else branch and gives an all-zero rect.
            Surface.ROTATION_0         -> Rect(0, pixels, 0, 0)
            Surface.ROTATION_90        -> Rect(pixels, 0, 0, 0)
            Surface.ROTATION_270       -> Rect(0, 0, pixels, 0)
            else -> Rect(0, 0, 0, 0)
        }
    }

    @SuppressLint("DiscouragedApi", "InternalInsetResource")
    open fun getCutoutRect(context: Context): Rect {
        // getIdentifier returns 0 when no resource matches, so the resId > 0 check sends that case
        // to a zero inset.
        val resId  = context.resources.getIdentifier(XorStringDecoder.decode(byteArrayOf(), 142), XorStringDecoder.decode(byteArrayOf(), 13), XorStringDecoder.decode(byteArrayOf(), 169))
        // getDimensionPixelOffset truncates the dimension to a whole pixel count.
        val pixels = if (resId > 0) context.resources.getDimensionPixelOffset(resId) else 0
        return insetRect(context, pixels)
    }
}

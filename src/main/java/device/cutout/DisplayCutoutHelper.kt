/*
 * Reports whether the activity's window has a display cutout and computes the window's visible
 * frame shrunk by the cutout's insets. On API 28 and above it reads the platform DisplayCutout
 * from the decor view's root window insets. On API 26–27 it instead picks a CutoutProvider by
 * matching the uppercased device brand against decoded strings. Below 26 it reports no cutout and
 * zero insets. getSafeInsets combines getVisibleFrame with whichever cutout rectangle applies.
 */
package device.cutout

import android.app.Activity
import android.graphics.Rect
import android.os.Build
import android.view.DisplayCutout
import androidx.annotation.RequiresApi
import app.crypto.StringDecoder
import app.crypto.XorStringDecoder
import java.lang.reflect.InvocationTargetException
import java.util.Locale

object DisplayCutoutHelper {
    /**
     * 是否有刘海
     */
    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun hasCutout(activity: Activity): Boolean {
        // Any non-null DisplayCutout counts as a cutout here, so this path can throw the same
        // NullPointerException as getDisplayCutout.
        if (Build.VERSION.SDK_INT >= 28) {
            return getDisplayCutout(activity) != null
        } else if (Build.VERSION.SDK_INT >= 26) {
            val provider: CutoutProvider = getCutoutProvider()
            return provider.hasCutout(activity)
        }
        return false
    }

    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getSafeInsets(activity: Activity): Rect {
        val frame: Rect = getVisibleFrame(activity)
        val cutoutRect = if (Build.VERSION.SDK_INT >= 28) {
            getCutoutRect(activity)
        } else if (Build.VERSION.SDK_INT >= 26) {
            getOemCutoutRect(activity)
        } else {
            Rect(0, 0, 0, 0)
        }
        // The cutout Rect holds inset sizes, not coordinates, so left and top move inward by
        // adding while right and bottom move inward by subtracting; a 0,0,1080,2340 frame with a
        // top inset of 80 becomes 0,80,1080,2340.
        frame.left += cutoutRect.left
        frame.top += cutoutRect.top
        frame.right -= cutoutRect.right
        frame.bottom -= cutoutRect.bottom
        return frame
    }

    /**
     * 窗口可视区域
     */
    fun getVisibleFrame(activity: Activity): Rect {
        val visibleFrame = Rect()
        activity.window.decorView.getWindowVisibleDisplayFrame(visibleFrame)
        return visibleFrame
    }

    val brand: String
        get() = Build.BRAND

    /**
     * 获取OEM 刘海的位置。
     */
    @RequiresApi(26)
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getOemCutoutRect(activity: Activity): Rect {
        val cutoutProvider: CutoutProvider = getCutoutProvider()
        // An empty Rect means all four insets are zero, which leaves getSafeInsets' frame
        // unchanged.
        return if (cutoutProvider.hasCutout(activity)) cutoutProvider.getCutoutRect(activity) else Rect()
    }

    /**
     * 获取刘海（safeInset）区域大小
     */
    @RequiresApi(28)
    fun getCutoutRect(activity: Activity): Rect {
        val cutout = getDisplayCutout(activity)
        if (cutout == null) {
            return Rect()
        }
        return Rect(
            cutout.safeInsetLeft,
            cutout.safeInsetTop,
            cutout.safeInsetRight,
            cutout.safeInsetBottom
        )
    }

    /**
     * 根据不同的厂商，获取位置计算提供器。
     */
    @RequiresApi(26)
    fun getCutoutProvider(): CutoutProvider {
        // Locale.ROOT keeps the uppercasing, and so the brand match, independent of the device
        // language.
        val upperCase = brand.uppercase(Locale.ROOT)
        return when (upperCase) {
            XorStringDecoder.decrypt(byteArrayOf(), 157) -> {
                ReflectiveCutoutProvider()
            }
            StringDecoder.decode(byteArrayOf(), 178) -> {
                PropertyCutoutProvider()
            }
            StringDecoder.decode(byteArrayOf(), 45) -> {
                FlagCutoutProvider()
            }
            StringDecoder.decode(byteArrayOf(), 140) -> {
                FeatureCutoutProvider()
            }
            else -> {
                CutoutProvider()
            }
        }
    }

    /**
     * 获取窗口的 DisplayCutout。
     */
    @RequiresApi(28)
    fun getDisplayCutout(activity: Activity): DisplayCutout? {
        // rootWindowInsets is null until the decor view is attached to a window, so calling this
        // earlier throws.
        val windowInsets = activity.window.decorView.rootWindowInsets
            ?: throw NullPointerException(StringDecoder.decode(byteArrayOf(), 196))
        return windowInsets.displayCutout
    }
}

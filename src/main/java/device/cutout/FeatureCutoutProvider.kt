/*
 * Reports a cutout when the package manager declares a particular system feature, and keeps the
 * base rect lookup.
 */
package device.cutout

import android.content.Context
import app.crypto.StringDecoder

class FeatureCutoutProvider: CutoutProvider() {

    override fun hasCutout(context: Context) = context.packageManager.hasSystemFeature(StringDecoder.decodeString(byteArrayOf(), 101))
}

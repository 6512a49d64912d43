/*
 * Looks up a dimension resource by a decoded name, type and package and returns its size in
 * pixels, or 0 when getIdentifier finds no such resource.
 */
package app.util;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;

public class DimensionUtils {
    /**
     * 按名称获取尺寸资源的像素值
     * @param context   上下文
     * @return  尺寸像素值，找不到资源时返回0
     */
    public static int getNamedDimension(Context context) {
        int resourceId = context.getResources().getIdentifier(XorStringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 54), XorStringDecoder.decode(new byte[]{}, 15));
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}

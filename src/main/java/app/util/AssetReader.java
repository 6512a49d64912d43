/*
 * Reads text files bundled in the app's assets. readAssetFile first asks assetFileExists, which
 * splits the path at the last occurrence of a decoded marker and lists that asset directory for an
 * exact name match. Only then is the file opened, read into a buffer sized by available(), and
 * turned into a UTF-8 string. Neither method throws: an empty, missing or unreadable path gives an
 * empty string or false.
 */
package app.util;

import app.crypto.XorStringDecoder;

import app.base.SingletonBase;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * assets资源读取
 */

public class AssetReader extends SingletonBase {
    /**
     * 读取assets中指定文件中的内容并返回
     *
     * @param assetPath 资源文件路径
     * @param context   上下文
     */
    public static String readAssetFile(String assetPath, Context context) {
        // A missing asset returns an empty string without opening anything, so callers cannot tell
        // a missing file from an empty one.
        if (assetFileExists(assetPath, context)) {          //如果文件存在
            String assetData;
            try {
                InputStream assetInputStream = context.getAssets().open(assetPath);
                int lenght = assetInputStream.available();//获得文件总长度(字节)
                byte[] buffer = new byte[lenght];
                assetInputStream.read(buffer);
                assetInputStream.close();
                assetData = new String(buffer, StandardCharsets.UTF_8);   //指定编码UTF-8读取文本
            } catch (IOException e) {
                // On a read failure the stack trace is printed and empty text is returned instead
                // of propagating the exception.
                e.printStackTrace();
                assetData = "";
            }
            return assetData;   //返回Assets读取到的文本内容
        }
        return "";
    }

    /**
     * 判断assets文件夹中相对路径文件是否存在
     *
     * @param filePathInAssets  文件在原地路径
     * @param context   上下文
     */
    public static boolean assetFileExists(String filePathInAssets, Context context) {
        if (TextUtils.isEmpty(filePathInAssets))
            return false;
        AssetManager assetManager = context.getAssets();
        try {
            String dirPath = "";
            String fileName = filePathInAssets;
            // The path is split only when the marker sits after index 0; when it is absent or at
            // the very start, dirPath stays empty and the whole string is looked up as a name in
            // the assets root.
            if(filePathInAssets.lastIndexOf(XorStringDecoder.decode(new byte[]{-3}, 210)) > 0) {
                dirPath = filePathInAssets.substring(0, filePathInAssets.lastIndexOf(XorStringDecoder.decode(new byte[]{-84}, 131)));
                fileName = filePathInAssets.substring(filePathInAssets.lastIndexOf(XorStringDecoder.decode(new byte[]{-45}, 252)) + 1, filePathInAssets.length());
            }
            String[] names = assetManager.list(dirPath);
            // list can return null, and then the method falls through to false.
            if (names != null) {
                for (int i = 0; i < names.length; i++) {
                    if (names[i].equals(fileName)) { // 判断目录下是否有该文件
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


}

/*
 * Starts an activity for a file, passing a URI for it in the intent. On API 24 and above it uses a
 * FileProvider content URI with read permission granted; below that it uses a plain file URI. The
 * FileProvider authority is the package name plus a fixed suffix, which must match a provider
 * declared by the app.
 */
package app.util;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 以文件 Uri 启动 Activity 的工具类
 */
public class FileIntentLauncher {
    
    /**
     * 以指定文件启动 Activity
     * @param context 上下文
     * @param file 文件，为 null 时不做任何处理
     */
    public static void launch(Context context, File file) {
        if (file == null) {
            return;
        }
        
        Intent intent;
        Uri fileUri;
        
        // Android 7.0 及以上版本需要使用 FileProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent = new Intent(StringDecoder.decodeString(new byte[]{}, 56));
            // setFlags replaces all flags, so it runs before addFlags below, which then adds the
            // new-task flag on top instead of being overwritten.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fileUri = FileProvider.getUriForFile(
                    context,
                    context.getPackageName() + XorStringDecoder.decode(new byte[]{}, 54),
                    file
            );
            intent.setDataAndType(fileUri, XorStringDecoder.decode(new byte[]{}, 111));
        } else {
            // 旧版本使用 file:// 协议
            intent = new Intent(XorStringDecoder.decode(new byte[]{}, 37));
            fileUri = Uri.fromFile(file);
            intent.setDataAndType(fileUri, StringDecoder.decodeString(new byte[]{}, 130));
        }
        
        // Needed because context may not be an Activity; starting an activity from a non-Activity
        // context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

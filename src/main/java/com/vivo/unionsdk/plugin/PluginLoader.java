/*
 * Installs, loads and removes a downloaded plugin APK whose local path is versionInfo.downloadUrl.
 * install runs verify, extracts native libraries with LibExtractor into a directory under the
 * app's files dir named from packageName.hashCode(), then sets forceUpdate and registers the
 * VersionInfo. loadPlugin passes the plugin's matching meta-data to SdkClientManager and builds a
 * PluginClassLoader over the APK with library and optimized directories. clearPlugin deletes the
 * plugin's directory and the APK. Each method rebuilds its paths from the files dir, a decoded
 * segment and the package-name hash.
 */
package com.vivo.unionsdk.plugin;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.text.TextUtils;

import com.vivo.unionsdk.client.PluginClassLoader;
import com.vivo.unionsdk.client.SdkClientManager;
import com.vivo.unionsdk.version.PluginRegistry;
import com.vivo.unionsdk.version.VersionInfo;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;

public class PluginLoader {
   public static boolean install(Context context, VersionInfo versionInfo) {
      // verify returns false for a null versionInfo, so the later field reads are reached only
      // with a non-null object.
      boolean verified = verify(versionInfo);
      if (!verified) {
         return false;
      } else {
         try {
            // A VersionInfo that already has forceUpdate set skips extraction and registration and
            // is reported as installed.
            if (versionInfo.forceUpdate) {
               return true;
            } else {
               StringBuilder baseBuilder = (new StringBuilder()).append(context.getFilesDir().getAbsolutePath()).append(XorStringDecoder.decode(new byte[]{}, 109));
               // hashCode can be negative, which puts a minus sign in the directory name.
               int packageHash = versionInfo.packageName.hashCode();
               String baseDir = baseBuilder.append(packageHash).toString();
               StringBuilder libDirBuilder = (new StringBuilder()).append(baseDir);
               String libSuffix = XorStringDecoder.decode(new byte[]{}, 76);
               String libDir = libDirBuilder.append(libSuffix).toString();
               String pluginPath = versionInfo.downloadUrl;
               LibExtractor.extract(context, pluginPath, libDir);
               // Set only after extraction completes, so an exception leaves the flag unchanged
               // and the VersionInfo unregistered.
               versionInfo.forceUpdate = true;
               PluginRegistry.getInstance(context).register(versionInfo);
               return true;
            }
         } catch (Exception e) {
            // Any exception from extraction or registration is passed to CrashReporter, and
            // install returns false instead of throwing.
            CrashReporter.getInstance().report(e, false);
            return false;
         }
      }
   }

   public static ClassLoader loadPlugin(Context context, VersionInfo versionInfo) {
      // Meta-data is read from the APK file at downloadUrl rather than from an installed package.
      BaseBundle metaData = context.getPackageManager().getPackageArchiveInfo(versionInfo.downloadUrl, PackageManager.GET_META_DATA).applicationInfo.metaData;
      if (metaData != null) {
         // Forward the plugin's matching meta-data entries to the client
         for (String key : metaData.keySet()) {
            if (!TextUtils.isEmpty(key) && key.startsWith(XorStringDecoder.decode(new byte[]{}, 178))) {
               // Bundle.getString returns null for values that are not strings, so such keys are
               // forwarded with a null value.
               SdkClientManager.getInstance().putParam(key, metaData.getString(key));
            }
         }
      }

      SdkClientManager clientManager = SdkClientManager.getInstance();
      String pathKey = StringDecoder.decodeString(new byte[]{}, 8);
      String pluginPath = versionInfo.downloadUrl;
      // The plugin path is published to the client under a decoded key before the class loader is
      // built.
      clientManager.putParam(pathKey, pluginPath);
      StringBuilder baseBuilder = (new StringBuilder()).append(context.getFilesDir().getAbsolutePath()).append(XorStringDecoder.decode(new byte[]{}, 62));
      int packageHash = versionInfo.packageName.hashCode();
      String baseDir = baseBuilder.append(packageHash).toString();
      StringBuilder libDirBuilder = (new StringBuilder()).append(baseDir);
      String libSuffix = XorStringDecoder.decode(new byte[]{}, 31);
      String libDir = libDirBuilder.append(libSuffix).toString();
      StringBuilder optimizedDirBuilder = (new StringBuilder()).append(baseDir);
      String optimizedSuffix = StringDecoder.decodeString(new byte[]{}, 190);
      String optimizedDir = optimizedDirBuilder.append(optimizedSuffix).toString();
      File optimizedDirFile = new File(optimizedDir);
      // Only the optimized directory is created here, and the result of mkdirs is ignored.
      optimizedDirFile.mkdirs();
      String apkPath = versionInfo.downloadUrl;
      // The parent is the loader that defined the framework's Context class, while PluginLoader's
      // own loader is handed over separately as the fallback.
      ClassLoader parentLoader = Context.class.getClassLoader();
      PluginClassLoader pluginClassLoader = new PluginClassLoader(apkPath, optimizedDir, libDir, parentLoader);
      ClassLoader fallbackLoader = PluginLoader.class.getClassLoader();
      pluginClassLoader.setFallbackLoader(fallbackLoader);
      return pluginClassLoader;
   }

   public static void clearPlugin(Context context, VersionInfo versionInfo) {
      StringBuilder baseBuilder = (new StringBuilder()).append(context.getFilesDir().getAbsolutePath()).append(StringDecoder.decodeString(new byte[]{}, 253));
      int packageHash = versionInfo.packageName.hashCode();
      String baseDir = baseBuilder.append(packageHash).toString();
      File baseDirFile = new File(baseDir);
      // The base directory is removed first and the APK file after it.
      FileUtils.delete(baseDirFile);
      File pluginFile = new File(versionInfo.downloadUrl);
      FileUtils.delete(pluginFile);
   }

   // Checks the plugin's type and version, then its file digest and signing certificate
   private static boolean verify(VersionInfo versionInfo) {
      boolean valid;
      if (versionInfo == null) {
         valid = false;
      } else {
         File pluginFile = new File(versionInfo.downloadUrl);
         // Accepts only priority 1 with versionCode above 4771. For example, 4771 is rejected and
         // 4772 goes on to the digest check.
         if (1 == versionInfo.priority && 4771 < versionInfo.versionCode) {
            String algorithm = StringDecoder.decodeString(new byte[]{}, 184);
            String digest = FileUtils.digest(pluginFile, algorithm);
            String expectedDigest = versionInfo.md5;
            // TextUtils.equals also treats two nulls as equal.
            boolean digestMatches = TextUtils.equals(digest, expectedDigest);
            if (!digestMatches) {
               StringBuilder digestMessageBuilder = (new StringBuilder()).append(XorStringDecoder.decode(new byte[]{}, 97)).append(versionInfo.md5);
               String separator = StringDecoder.decodeString(new byte[]{}, 159);
               StringBuilder fullDigestMessageBuilder = digestMessageBuilder.append(separator).append(digest);
               String digestMessage = fullDigestMessageBuilder.toString();
               String digestTag = StringDecoder.decodeString(new byte[]{}, 22);
               LOG.e(digestTag, digestMessage);
               valid = false;
            } else {
               String apkPath = versionInfo.downloadUrl;
               // The signing check runs only after the file digest matches.
               String signatureSha256 = Helpers.getSignatureSha256(apkPath);
               String expectedSignature = XorStringDecoder.decode(new byte[]{}, 9);
               // Calling equals on the decoded constant makes a null result from
               // getSignatureSha256 compare as a mismatch.
               boolean signatureMatches = expectedSignature.equals(signatureSha256);
               if (!signatureMatches) {
                  String signatureMessage = XorStringDecoder.decode(new byte[]{}, 194) + signatureSha256;
                  String signatureTag = StringDecoder.decodeString(new byte[]{}, 137);
                  LOG.e(signatureTag, signatureMessage);
                  valid = false;
               } else {
                  valid = true;
               }
            }
         } else {
            String rejectTag = StringDecoder.decodeString(new byte[]{}, 49);
            String rejectMessage = StringDecoder.decodeString(new byte[]{}, 115);
            LOG.e(rejectTag, rejectMessage);
            valid = false;
         }
      }

      return valid;
   }
}

/*
 * Copies the native libraries for one ABI out of a plugin APK into a library directory. extract
 * creates the directory and calls listSupportedAbis, which builds candidate ABIs from the host
 * app's own APK entries and Build.SUPPORTED_ABIS. extractEntries then tries each candidate in turn
 * through extractAbi and stops at the first that reports success. Each step opens its own ZipFile
 * and closes it with try-with-resources, and the byte copying is left to FileUtils.copyToFile.
 */
package com.vivo.unionsdk.plugin;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.utils.FileUtils;
import com.vivo.unionsdk.utils.LOG;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class LibExtractor {
   public static void extract(Context context, String apkPath, String libDirPath) throws IOException {
      File libDir = new File(libDirPath);
      // The result of mkdirs is ignored, so an already existing directory is accepted.
      libDir.mkdirs();
      // Candidates come from the host application's APK; the plugin APK at apkPath is opened only
      // in extractEntries.
      ArrayList<String> abis = listSupportedAbis(context);
      extractEntries(apkPath, libDir, abis);
   }

   // Extracts the libraries of the first ABI in the list that the plugin provides
   private static void extractEntries(String apkPath, File libDir, ArrayList<String> abis) throws IOException {
      // try-with-resources closes the zip on every exit, including the early return when
      // candidates run out.
      try (ZipFile zipFile = new ZipFile(apkPath)) {
         Iterator<String> iterator = abis.iterator();

         String abi;
         // Each pass takes the next ABI and asks extractAbi; the loop ends on the first true. For
         // example, with [arm64-v8a, armeabi-v7a], a false for arm64-v8a moves on to armeabi-v7a.
         // If the list runs out, the method returns without logging and libDir may stay empty.
         do {
            if (!iterator.hasNext()) {
               return;
            }

            abi = iterator.next();
         } while(!extractAbi(zipFile, abi, libDir));

         // Reached only after a success, with abi holding the ABI that succeeded.
         StringBuilder message = new StringBuilder();
         String tag = XorStringDecoder.decode(new byte[]{}, 170);
         String prefix = StringDecoder.decodeString(new byte[]{}, 238);
         message.append(prefix);
         message.append(abi);
         LOG.d(tag, message.toString());
      }

   }

   // ABIs packaged in the host APK that the device supports, in the device's order of preference
   private static ArrayList<String> listSupportedAbis(Context context) throws IOException {
      // Keeps first-seen order and holds each ABI once.
      ArrayList<String> apkAbis = new ArrayList<>();

      try (ZipFile zipFile = new ZipFile(context.getApplicationInfo().sourceDir)) {
         Enumeration<? extends ZipEntry> entries = zipFile.entries();
         while(entries.hasMoreElements()) {
            String name = entries.nextElement().getName();
            if (name.startsWith(XorStringDecoder.decode(new byte[]{}, 30))
                  && name.endsWith(StringDecoder.decodeString(new byte[]{}, 111))) {
               String[] parts = name.split(XorStringDecoder.decode(new byte[]{}, 244));
               // The middle part of a three-part name is taken as the ABI. Names that split any
               // other way are skipped, and contains() stops an ABI with many libraries from being
               // added more than once.
               if (parts.length != 3 || apkAbis.contains(parts[1])) {
                  continue;
               }
               apkAbis.add(parts[1]);
            }
         }
      }

      String apkAbisPrefix = XorStringDecoder.decode(new byte[]{}, 128);
      String apkAbisMessage = (new StringBuilder()).append(apkAbisPrefix).append(apkAbis).toString();
      String apkAbisTag = StringDecoder.decodeString(new byte[]{}, 240);
      LOG.d(apkAbisTag, apkAbisMessage);
      ArrayList<String> deviceAbis = new ArrayList<>();
      // Build.SUPPORTED_ABIS lists the device's ABIs with the most preferred first.
      String[] supportedAbis = Build.SUPPORTED_ABIS;
      deviceAbis.addAll(Arrays.asList(supportedAbis));
      String deviceAbisMessage = StringDecoder.decodeString(new byte[]{}, 186) + deviceAbis;
      String deviceAbisTag = XorStringDecoder.decode(new byte[]{}, 45);
      LOG.d(deviceAbisTag, deviceAbisMessage);
      ArrayList<String> matchingAbis = new ArrayList<>();

      // Iterating the device list keeps the device's preference order. For example, device
      // [arm64-v8a, armeabi-v7a] and APK [armeabi-v7a, arm64-v8a] give [arm64-v8a, armeabi-v7a].
      for (String abi : deviceAbis) {
         if (apkAbis.contains(abi)) {
            matchingAbis.add(abi);
         }
      }

      // When nothing matches, a single decoded default ABI is added, so the returned list is never
      // empty.
      if (matchingAbis.isEmpty()) {
         String defaultAbi = StringDecoder.decodeString(new byte[]{}, 215);
         matchingAbis.add(defaultAbi);
      }

      String matchingAbisMessage = XorStringDecoder.decode(new byte[]{}, 89) + matchingAbis;
      String matchingAbisTag = XorStringDecoder.decode(new byte[]{}, 194);
      LOG.d(matchingAbisTag, matchingAbisMessage);
      return matchingAbis;
   }

   // Entries are expected in name order, so only the block starting with 'l' is scanned.
   // Returns true when nothing needs extracting or libraries for the ABI were copied.
   private static boolean extractAbi(ZipFile zipFile, String abi, File libDir) throws IOException {
      String startMessage = StringDecoder.decodeString(new byte[]{}, 244) + abi;
      String startTag = XorStringDecoder.decode(new byte[]{}, 192);
      LOG.d(startTag, startMessage);
      // Only entries that start with this ABI-specific prefix and end with the decoded suffix are
      // copied.
      String abiPrefix = XorStringDecoder.decode(new byte[]{}, 45) + abi + StringDecoder.decodeString(new byte[]{}, 77);
      Enumeration<? extends ZipEntry> entries = zipFile.entries();
      boolean copied = false;
      boolean libEntrySeen = false;
      // buffer stays null until the first matching entry, so the null check logs the ABI and sets
      // copied just once per call.
      byte[] buffer = null;

      while(entries.hasMoreElements()) {
         ZipEntry entry = entries.nextElement();
         String name = entry.getName();
         char firstChar = name.charAt(0);
         // Entries whose names start before 'l' are skipped, and the first one after 'l' ends the
         // scan.
         if (firstChar >= 'l') {
            if (name.charAt(0) > 'l') {
               break;
            }

            // After one entry passes the decoded prefix check, libEntrySeen lets later 'l' entries
            // in the block through without that check.
            if (libEntrySeen || name.startsWith(StringDecoder.decodeString(new byte[]{}, 37))) {
               String suffix = XorStringDecoder.decode(new byte[]{}, 164);
               if (name.endsWith(suffix) && name.startsWith(abiPrefix)) {
                  if (buffer == null) {
                     String abiMessagePrefix = StringDecoder.decodeString(new byte[]{}, 30);
                     String abiMessage = abiMessagePrefix + abi;
                     String abiTag = XorStringDecoder.decode(new byte[]{}, 178);
                     LOG.d(abiTag, abiMessage);
                     buffer = new byte[8192];
                     copied = true;
                  }

                  // When the name has no '/', lastIndexOf gives -1 and the whole name is used.
                  // Libraries are flattened into libDir under their bare file names.
                  int nameStart = name.lastIndexOf('/') + 1;
                  String fileName = name.substring(nameStart);
                  File target = new File(libDir, fileName);
                  StringBuilder copyMessage = (new StringBuilder()).append(StringDecoder.decodeString(new byte[]{}, 111)).append(entry.getName());
                  String separator = StringDecoder.decodeString(new byte[]{}, 226);
                  copyMessage.append(separator);
                  copyMessage.append(abi);
                  String copyMessageText = copyMessage.toString();
                  String copyTag = StringDecoder.decodeString(new byte[]{}, 143);
                  LOG.d(copyTag, copyMessageText);
                  FileUtils.copyToFile(zipFile.getInputStream(entry), target, true);
               }

               libEntrySeen = true;
            }
         }
      }

      // With no qualifying entry, the method returns true, so extractEntries stops at the first
      // ABI. Otherwise it returns false when library entries exist but none belong to this ABI,
      // which sends extractEntries on to the next candidate.
      if (!libEntrySeen) {
         String noLibsTag = XorStringDecoder.decode(new byte[]{}, 0);
         String noLibsMessage = StringDecoder.decodeString(new byte[]{}, 107);
         LOG.d(noLibsTag, noLibsMessage);
         return true;
      } else {
         return copied;
      }
   }
}

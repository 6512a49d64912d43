/*
 * Collects facts about the running app's own package: its target SDK level, version name,
 * debuggable flag, package name and signing certificates. Each public method reads the shared
 * application context from AppContextHolder and returns a neutral value (0, "" or null) when it is
 * unset. getSignatureInfo builds a result map in a fixed order: it records the APK path, checks
 * that the path starts with a prefix followed by the package name, parses the first certificate
 * from the APK file to get its Signature hash, and then appends the installed signer hashes on
 * Android P and later. Errors are stored under one error key rather than thrown, so a later error
 * replaces an earlier one.
 */
package com.vivo.mobilead.antifraud.device;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.context.AppContextHolder;
import com.vivo.mobilead.antifraud.zip.CertificateParser;
import com.vivo.mobilead.antifraud.reflect.ReflectHelper;
import com.vivo.mobilead.antifraud.reflect.StringUtils2;

import java.io.ByteArrayInputStream;
import java.io.RandomAccessFile;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppSignatureHelper {

    /**
     * Keys of the result map filled by getSignatureInfo, putCertHash and putSignerHashes, decoded
     * once when the class is loaded so every call uses the same key strings.
     */
    private static final String KEY_ERROR;
    private static final String KEY_SIGNATURE_HASH;
    private static final String KEY_PATH;
    private static final String KEY_SIGNATURES;

    static {
        KEY_ERROR = StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 32));

        KEY_SIGNATURE_HASH = StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 230));

        KEY_PATH = StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 18));

        KEY_SIGNATURES = StringUtils2.decode(StringDecoder.decode(new byte[]{}, 186));
    }

    public static final class SignatureResult {
        private int count = 0;
        private int index = 0;
        private String sourcePath;
        private List<String> hashes;
        private Map<String, Object> details;
    }

    /**
     * 获取当前app的targetSdkVersion
     */
    public static int getTargetSdkVersion() {
        // With no application context the method returns 0 instead of a real SDK level, so callers
        // cannot tell "unknown" apart from a numeric answer.
        Context context = AppContextHolder.applicationContext;
        if (context == null){
            return 0;
        }
        return context.getApplicationInfo().targetSdkVersion;
    }

    /**
     * The argument is typed Object and handled reflectively, so any object whose reflectively
     * named method returns the encoded certificate bytes can be passed in. Any failure, including
     * a cast or parse error, yields an empty string, just as a null argument does.
     */
    public static String getCertSubject(Object x509Certificate) {
        if (x509Certificate == null) {
            return "";
        }
        try {
            byte[] bytes = (byte[]) ReflectHelper.callMethod(x509Certificate,
                StringUtils2.decode(StringDecoder.decode(new byte[]{}, 117)));
            // The bytes are re-parsed through CertificateFactory so the subject can be read from a
            // typed X509Certificate.
            X509Certificate cert = (X509Certificate) CertificateFactory.getInstance(
                StringDecoder.decode(new byte[]{}, 181)).generateCertificate(new ByteArrayInputStream(bytes));

            return cert.getSubjectDN().toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static void putSignerHashes(Map<String, Object> results) {
        Context context = AppContextHolder.applicationContext;
        if(context == null){
            return;
        }
        try {
            // The signing-info API exists only from Android P, so on older releases nothing is
            // added to the map and no signatures key appears.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                SigningInfo signingInfo = packageInfo.signingInfo;
                Signature[] signatures = signingInfo.getApkContentsSigners();
                List<Integer> signerHashes = new ArrayList<>();

                // Signature.hashCode is stored instead of the raw bytes, so the map holds one
                // integer per current content signer, in the order the platform returns them.
                for (Signature signature : signatures) {
                    signerHashes.add(signature.hashCode());
                }

                results.put(KEY_SIGNATURES, signerHashes);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as the certificate part of getSignatureInfo, writing into a caller-supplied map.
     * An empty path records an error and stops before any file is opened.
     */
    private static void putCertHash(Map<String, Object> results, String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            results.put(KEY_ERROR, StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 215)));
            return;
        }
        results.put(KEY_PATH, apkPath);
        // A failed prefix check only records an error; the file is still parsed below, and a parse
        // failure then replaces this error message.
        if (!apkPath.startsWith(StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 254)) + getPackageName())) {

            results.put(KEY_ERROR,
                StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 207))
                + getPackageName() +
                XorStringDecoder.decode(new byte[]{}, 15));
        }

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(apkPath, XorStringDecoder.decode(new byte[]{}, 102));
            // Takes the first certificate of the first signer found from the
            // end-of-central-directory record. An empty array, a missing record or an I/O failure
            // is caught below, and the exception message becomes the stored error.
            Certificate certificate = CertificateParser.parseSignatures(raf,
                CertificateParser.findEocd(raf)).certificates[0][0];
            Signature signature = new Signature(certificate.getEncoded());
            results.put(KEY_SIGNATURE_HASH, signature.hashCode());
        } catch (Throwable e) {
            results.put(KEY_ERROR, e.getMessage());
        } finally {
            // The file is closed on every path; close failures are ignored so they cannot hide the
            // recorded result.
            if(null != raf){
                try {
                    raf.close();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Calls the package manager reflectively with the package name and flag value 0x40, then reads
     * a reflectively named field from the returned info. Null or an empty array both become null,
     * and any exception also gives null, so callers only need a null check.
     */
    private static Object[] getSignatures(String packageName) {
        Context context = AppContextHolder.applicationContext;
        if(context == null){
            return null;
        }
        try {
            Object packageInfo = ReflectHelper.callMethod(context.getPackageManager(),
                StringUtils2.decode(StringDecoder.decode(new byte[]{}, 241)), new Class[]{ String.class, int.class },
                new Object[]{packageName, 0x00000040});

            if (packageInfo == null) {
                return null;
            }

            Object[] signatures = (Object[]) ReflectHelper.getField(
                packageInfo, StringUtils2.decode(StringDecoder.decode(new byte[]{}, 243)));

            return (signatures != null && signatures.length > 0) ? signatures : null;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Unlike getFirstSignature, which calls context.getPackageName directly, this resolves the
     * name reflectively and returns "" on any failure.
     */
    public static String getPackageName() {
        Context context = AppContextHolder.applicationContext;
        if(context == null){
            return "";
        }

        try {
            return (String) ReflectHelper.callMethod(context,
                    StringUtils2.decode(StringDecoder.decode(new byte[]{}, 192)));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the first element of the array from getSignatures, or null when there is no context
     * or no signature.
     */
    public static Object getFirstSignature() {
        Context context = AppContextHolder.applicationContext;
        if(context == null){
            return null;
        }
        Object[] signatures = getSignatures(context.getPackageName());

        if (signatures != null && signatures.length > 0) {
            return signatures[0];
        }

        return null;
    }

    public static String getVersionName() {
        Context context = AppContextHolder.applicationContext;
        if(context == null){
            return "";
        }

        try {
            // If getPackageName returned "", the lookup throws and the catch below turns that into
            // "".
            String versionName = context.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

            if (versionName == null) {
                versionName = "";
            }

            return versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Turns the signature into a lowercase hex digest. The byte-getter method, the digest class,
     * its factory method, the algorithm and the reset, update and digest calls are all resolved
     * reflectively by decoded names. Any failure returns "".
     */
    private static String toHexString(Object signature) {
        if (signature == null) {
            return "";
        }

        try {
            StringBuilder builder = new StringBuilder();
            Object sigBytes = ReflectHelper.callMethod(signature, StringUtils2.decode(StringDecoder.decode(new byte[]{}, 44)));
            Object messageDigest = ReflectHelper.invokeStatic(StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 188)),
                StringUtils2.decode(StringDecoder.decode(new byte[]{}, 118)), new Class[]{String.class},
                new String[]{ StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 204)) });

            ReflectHelper.callMethod(messageDigest, StringUtils2.decode(StringDecoder.decode(new byte[]{}, 179)));
            ReflectHelper.callMethod(messageDigest, StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 216)),
                new Class[]{byte[].class}, new Object[]{sigBytes});

            byte[] digest = (byte[]) ReflectHelper.callMethod(messageDigest, StringUtils2.decode(StringDecoder.decode(new byte[]{}, 144)));

            for (byte b : digest) {

                // Masking removes sign extension. For example, byte -1 becomes 255 and gives "ff"
                // instead of "ffffffff", and byte 10 becomes 10 and gives "a", which then takes
                // the padding branch.
                int value = b & 0xFF;
                String hex = Integer.toHexString(value);

                // pad single-digit values to two hex characters
                if (hex.length() == 1) {
                    builder.append(XorStringDecoder.decode(new byte[]{}, 81));
                    builder.append(Integer.toHexString(value));
                } else {
                    builder.append(Integer.toHexString(value));
                }
            }

            return builder.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    private static String decodeString(String hex) {
        return StringUtils2.decode(hex);
    }

    /**
     * Always returns a non-null map. A missing context gives a map holding only an error.
     * Otherwise the map may hold the path, an error, the certificate hash and the signer-hash list
     * together, and a non-empty error does not mean the hash is absent.
     */
    public static Map<String, Object> getSignatureInfo() {
        Map<String, Object> results = new HashMap<>();
        Context context = AppContextHolder.applicationContext;
        if(context == null){
            results.put(KEY_ERROR, StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 233)));
            return results;
        }

        String apkPath = context.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(apkPath)) {

            results.put(KEY_ERROR, StringUtils2.decode(StringDecoder.decode(new byte[]{}, 64)));
        } else {
            results.put(KEY_PATH, apkPath);

            // The expected prefix is built from a decoded string plus the current package name. A
            // mismatch is recorded, but parsing continues.
            if (!apkPath.startsWith(StringUtils2.decode(StringDecoder.decode(new byte[]{}, 182)) + getPackageName())) {

                results.put(KEY_ERROR,
                    StringUtils2.decode(XorStringDecoder.decode(new byte[]{}, 101))
                    + getPackageName() +
                    XorStringDecoder.decode(new byte[]{}, 227));
            }

            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(apkPath, StringDecoder.decode(new byte[]{}, 148));
                Certificate certificate = CertificateParser.parseSignatures(raf,
                    CertificateParser.findEocd(raf)).certificates[0][0];

                Signature signature = new Signature(certificate.getEncoded());

                // The hash of the certificate parsed from the file can be compared with the
                // installed signer hashes that putSignerHashes adds under its own key.
                results.put(KEY_SIGNATURE_HASH, signature.hashCode());
            } catch (Throwable e) {
                results.put(KEY_ERROR, e.getMessage());
            } finally {
                if(null != raf){
                    try {
                        raf.close();
                    } catch (Exception ignore) {
                    }
                }
            }

        }

        // Runs after the file check on both the empty-path and the parsed-path branches, so signer
        // hashes are present on P and later even when file parsing failed.
        putSignerHashes(results);

        return results;
    }


    public static int getDebuggable(){
        if (AppContextHolder.applicationContext == null) {
            return 0;
        }
        // Any set FLAG_DEBUGGABLE bit gives 1, otherwise 0. A missing context also gives 0, the
        // same as a non-debuggable app.
        return (AppContextHolder.applicationContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) > 0 ? 1: 0;
    }

}

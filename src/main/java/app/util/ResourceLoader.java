/*
 * Loads text resources from one of three sources: a decrypted zip archive in the app's files area,
 * an asset folder named by ConfigManager, or the assets as packaged. getFileSuffix turns the app
 * channel into a name that is used both as the encrypted asset's name and as the suffix of the
 * archive's path on disk. copyAssetToFiles decrypts that asset, removes a trailer whose length is
 * stored in its last four bytes, and writes the rest out as the zip that readZipEntries and
 * readFileContent scan. listResources and listFilteredResources choose a source only while the
 * static mode is 0 and store their choice there, so whichever of them runs first fixes the source
 * for every later call to either.
 */
package app.util;

import app.crypto.XorStringDecoder;
import app.crypto.StringDecoder;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 资源获取类
 * 首先 getmode 获取模式
 * mode == 2 直接获取ZIP
 * mode == 1 根据Config获取目录
 * mode == 3 以上失效 directly get assets
 * */

public class ResourceLoader {
    public static ByteBuffer buffer    = ByteBuffer.allocate( 8 );
    /**
     * 0 means no source chosen yet; 2 is the zip archive, 1 is the configured asset folder and 3
     * is the plain asset folder, and the two list methods use different tests to choose between 1
     * and 3.
     */
    public static int mode = 0;
    /**
     * While false, every readFileContent call decrypts and rewrites the archive before reading it.
     */
    public static boolean assetsCopied = false;

    public static final String textA = XorStringDecoder.decode(new byte[]{}, 128);
    public static final String textB = XorStringDecoder.decode(new byte[]{}, 96);
    public static final String textC = XorStringDecoder.decode(new byte[]{}, 18);

    /**
     * Collects the full text of each file entry whose name contains folder and, when fileName is
     * non-empty, also equals fileName exactly; entries with no text are skipped, and any
     * exception, including a missing archive or a null folder, yields null instead of a list.
     */
    public static List<String> readZipEntries(Context context, String folder, String fileName) {
        String channel = getFileSuffix(context);
        // The path is built by plain concatenation with no separator, exactly as copyAssetToFiles
        // writes it and readFileContent reads it, so all three must change together.
        String filePath = context.getFilesDir().getAbsolutePath() + channel;
        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 213),
                XorStringDecoder.decode(new byte[]{}, 168) + channel + XorStringDecoder.decode(new byte[]{}, 123)+ filePath);
        List<String> list = new ArrayList<>();
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(filePath);
            Enumeration<? extends ZipEntry> en = zipFile.entries();
            while (en.hasMoreElements()) {      //判断枚举中是否有下一个元素
                ZipEntry ze = en.nextElement();
                if (ze.isDirectory()) {
                    continue;
                }
                String name = ze.getName();
                // An empty or null fileName turns off the name filter, leaving only the folder
                // substring test.
                if(!TextUtils.isEmpty(fileName)){
                    if(!name.equals(fileName)){
                        continue;
                    }
                }
                if(!name.contains(folder)){
                    continue;
                }
                // Scanner drops line terminators, so a multi-line entry is joined into one string
                // with no separators.
                Scanner scanner = new Scanner(zipFile.getInputStream(ze));  //扫描器获取每行
                StringBuilder stringBuilder = new StringBuilder();
                while (scanner.hasNextLine()) {
                    stringBuilder.append(scanner.nextLine());
                }
                scanner.close();
                if (!TextUtils.isEmpty(stringBuilder.toString())) {
                    list.add(stringBuilder.toString());
                }
            }
            zipFile.close();    /*关闭压缩文件*/
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // The result log has its own try block, and a failure there also returns null, discarding
        // the list that was built.
        try {
            Logger.logDebugWithTrace(
                    StringDecoder.decodeString(new byte[]{}, 152),
                    XorStringDecoder.decode(new byte[]{}, 38) + list);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    public static int getMode() {
        return mode;
    }

    /**
     * Returns the whole decrypted buffer, trailer included, rather than the bytes written to disk;
     * any failure, including a missing asset or a failed decryption, returns null and leaves the
     * existing file unchanged.
     */
    public static byte[] copyAssetToFiles(Context context) {
        String channel = getFileSuffix(context);
        // An empty channel is only logged, and execution goes on to open an asset with that name.
        if (TextUtils.isEmpty(channel)) {   //判断是否为空
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 143),
                    XorStringDecoder.decode(new byte[]{}, 185));
        }
        try {
            InputStream is = context.getAssets().open(channel);
            byte[] bytes2 = new byte[is.available()];       //返回可以读取的长度
            is.read(bytes2);                                //读取数组
            byte[] bytes_output1 = decrypt(bytes2, StringDecoder.decodeString(new byte[]{}, 246));       //此处解密
            byte[] bytes_hmac = new byte[4];
            //取后4个字节得到尾部长度
            for (int i=0;i<4;i++) {
                // The last four decrypted bytes hold the trailer length as a big-endian int, which
                // bytesToInt decodes.
                bytes_hmac[i] = bytes_output1[bytes_output1.length - 4 + i];
            }
            //取出实际需要的数据
            int lenOfhmac = bytesToInt(bytes_hmac);
            // Example: 1000 decrypted bytes ending in 00 00 00 20 give a trailer of 32, so the
            // first 964 bytes are written; if the trailer value exceeds the buffer, the negative
            // size throws and the method returns null.
            int length = bytes_output1.length - 4 - lenOfhmac;
            byte[] bytes_output2 = new byte[length];
            for (int i=0; i < length; i++) {
                bytes_output2[i] = bytes_output1[i];
            }
            //写入解密后的数据
            File file = new File(context.getFilesDir().getAbsolutePath() + channel);
            String path = context.getFilesDir().getAbsolutePath() + channel;
            FileOutputStream outputStream = null;
            if (!file.exists()) {
                file.createNewFile();
            }
            // Passing false to the stream makes it overwrite any earlier archive instead of
            // appending to it.
            outputStream = new FileOutputStream(path, false);
            outputStream.write(bytes_output2, 0, length);
            outputStream.flush();
            outputStream.close();
            return bytes_output1;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null for null content or a failed decryption; otherwise returns what decryptAes
     * produced.
     */
    public static byte[] decrypt(byte[] content, String password) {
        byte[] decryptedData = null;
        if (content != null) {
            decryptedData = decryptAes(content, password);
            if (decryptedData != null) {
                new String(decryptedData);
            }
        }
        return decryptedData;
    }

    /**
     * Takes the password's bytes in the platform default charset, keeps the first 16 and pads any
     * shortfall with the character '0', so "abc" becomes "abc0000000000000"; a null password
     * throws before the array is made, so null is returned.
     */
    public static byte[] toPaddedKey(String password) {
        byte[] ivArray = null;
        try {
            byte[] passwordBytes = password.getBytes();
            ivArray = new byte[16];
            for (int i = 0; i < 16; i++) {
                if (passwordBytes.length > i) {
                    ivArray[i] = passwordBytes[i];
                } else {
                    ivArray[i] = (byte) ('0');
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ivArray;
    }

    /**
     * Reads the first four bytes as a big-endian int, so {0,0,1,2} gives 258; a first byte of 0x80
     * or more gives a negative value.
     */
    public static int bytesToInt(byte[] src)
    {
        int value;
        value = 0;
        for (int i=0; i<4; i++) {
            value += (src[i] & 0xFF)<<(8*(4-i-1));                  //高字节强制转换为int后向高位偏移，相当于乘以256.
        }
        return value;
    }

    /**
     * 解密数据 aes
     *
     * @param data     需要解密的数据
     * @param password 解密key
     * @return 明文数据
     */
    public static byte[] decryptAes(byte[] data, String password) {
        try {
            // The padded 16-byte value from toPaddedKey is passed to both SecretKeySpec and
            // IvParameterSpec below.
            byte[] keyBytes = toPaddedKey(password);
            SecretKeySpec key = new SecretKeySpec(keyBytes, StringDecoder.decodeString(new byte[]{}, 190));
            Cipher cipher = Cipher.getInstance(StringDecoder.decodeString(new byte[]{}, 161));
            IvParameterSpec iv = new IvParameterSpec(keyBytes);
            //以解密模式初始化此 Cipher
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            // Any failure, such as a null key or bad padding from a wrong password, is caught as a
            // Throwable and turned into a null result.
            return cipher.doFinal(data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the text of one named resource when mode is 2, or a filtered listing of an asset
     * folder when mode is 1 or 3.
     */
    public static List<String> listFilteredResources(Context context, String folder, String fileName) {
        String channel = getFileSuffix(context);
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 141),
                StringDecoder.decodeString(new byte[]{}, 251) + mode + StringDecoder.decodeString(new byte[]{}, 123) +
                        channel + StringDecoder.decodeString(new byte[]{}, 41) + folder);
        if (mode == 0) {
            try {
                // Opening the asset serves only as an existence test: if the encrypted archive is
                // packaged, the zip source is chosen.
                context.getAssets().open(channel);
                mode = 2;  //选择从zip获取信息
            } catch (Exception e) {
                Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 28),
                        XorStringDecoder.decode(new byte[]{}, 180) + ConfigManager.getInstance(context).getValue(folder));
                // Mode 1 is chosen when the configured value for folder differs from folder
                // itself, and mode 3 when the two are equal.
                if (!TextUtils.equals(folder, ConfigManager.getInstance(context).getValue(folder))) {
                    mode = 1;
                } else {
                    mode = 3;
                }
            }
        }
        //通过直接获取
        if (mode == 2) {
            List<String> filteredResources = new ArrayList<>();
            // Example: folder "a" and fileName "b.json" give "a/b.json"; an empty folder leaves
            // just "b.json".
            String path = folder + File.separator + fileName;
            if (TextUtils.isEmpty(folder)) {
                path = fileName;
            }
            // readFileContent returns an empty string rather than null when nothing is found, so
            // the list can come back empty but never null in this branch.
            String content = readFileContent(context, path);
            if (!TextUtils.isEmpty(content)) {
                filteredResources.add(content);
            }
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 142),
                    StringDecoder.decodeString(new byte[]{}, 219) + path + StringDecoder.decodeString(new byte[]{}, 210) + filteredResources.size());
            return filteredResources;
        } else if (mode == 1) {
            //通过Config文件获取
            String listFolder = ConfigManager.getInstance(context).getValue(folder);
            return listAssets(context, listFolder, fileName);
        } else if (mode == 3) {
            //使用默认文件
            return listAssets(context, folder, fileName);
        } else {
            // Reached only if mode holds a value other than 0 to 3, which this class never
            // assigns.
            return null;
        }
    }


    /**
     * Synchronized on the class so that concurrent callers do not decrypt and rewrite the archive
     * file while another caller is reading it.
     */
    public static synchronized String readFileContent(Context context, String fileNameIn) {
        String channel = getFileSuffix(context);
        if (TextUtils.isEmpty(channel)) {   //判断是否为空
            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 193),
                    StringDecoder.decodeString(new byte[]{}, 120));
        }
        String fileNameOut = fileNameIn;           //set fileName Input ： fileName Output
        // A second candidate name is derived by a regex replacement, and an entry matching either
        // the original or this form is accepted.
        String fileName = fileNameIn.replaceAll(XorStringDecoder.decode(new byte[]{}, 140),
                StringDecoder.decodeString(new byte[]{}, 55));
        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 155),
                StringDecoder.decodeString(new byte[]{}, 123) + fileNameIn + StringDecoder.decodeString(new byte[]{}, 72) + fileName);
        if (!assetsCopied) {
            copyAssetToFiles(context);
        }
        StringBuilder stringBuilder = new StringBuilder();
        try {
            String filePath = context.getFilesDir().getAbsolutePath() + channel;
            ZipFile zipFile = new ZipFile(filePath);                    //读取ZIP文件
            Enumeration<? extends ZipEntry> en = zipFile.entries();     //文件枚举
            while (en.hasMoreElements()) {      //判断枚举中是否有下一个元素
                ZipEntry ze = en.nextElement();
                // Every matching entry is appended to the same builder, and fileNameOut keeps the
                // name of the last match for the asset fallback below.
                if (ze.getName().equals(fileNameOut) || ze.getName().equals(fileName)) {      //筛选对应文件
                    fileNameOut = ze.getName();                            //记录实际匹配的文件名称
                    Scanner scanner = new Scanner(zipFile.getInputStream(ze));     //扫描器获取每行
                    while (scanner.hasNextLine()) {
                        stringBuilder.append(scanner.nextLine());
                    }
                    scanner.close();
                }
            }
            zipFile.close();    /*关闭压缩文件*/
            // When the archive holds no text for either name, the same name is read straight from
            // the packaged assets instead.
            if (!TextUtils.isEmpty(stringBuilder.toString())) {
                return stringBuilder.toString();
            } else {
                //cannot find file  !!!
                AssetManager assets = context.getAssets();
                StringBuilder assetStringBuilder = new StringBuilder();
                String contents = "";
                try {
                    BufferedReader bf = new BufferedReader(new InputStreamReader(
                            assets.open(fileNameOut)));   //文件路径
                    // 是否有效
                    while (bf.ready()) {
                        assetStringBuilder.append(bf.readLine());
                    }
                    contents = assetStringBuilder.toString();
                    bf.close();
                } catch (IOException e) {
                }
                return contents;
            }
        } catch (Exception e) {
            e.printStackTrace();
            AssetManager assets = context.getAssets();
            StringBuilder assetStringBuilder = new StringBuilder();
            String contents = "";
            try {
                BufferedReader bf = new BufferedReader(new InputStreamReader(
                        assets.open(fileNameOut)));   //文件路径
                // 是否有效
                while (bf.ready()) {
                    assetStringBuilder.append(bf.readLine());
                }
                contents = assetStringBuilder.toString();
                bf.close();
            } catch (IOException ex) {
            }
            return contents;
        }
    }

    /**
     * assets首先判断文件夹是否有目录或文件
     * 在判断文件名称是否为空，如果不为空则过滤文件名称
     * @param context  Context
     * @param floder  Floder   传入空字符，不过滤，读取所有
     * @param fileName  FileNaame
     */
    public static List<String> listAssets(Context context,String floder, String fileName){
        // Never returns null: any exception stops the scan, and the texts collected up to that
        // point are returned.
        List<String> filteredResources = new ArrayList<>();
        String contents = "";
        try {
            if(!TextUtils.isEmpty(floder)){
                // Assets are listed one level deep only, and each match is read by its relative
                // path folder/name.
                String[] files = context.getAssets().list(floder);
                if(null != files && files.length > 0){
                    for(String f : files){
                        if(TextUtils.isEmpty(fileName) || f.equals(fileName)){
                            contents = AssetReader.readAssetFile(floder + File.separator + f, context);
                            if(!TextUtils.isEmpty(contents)){
                                filteredResources.add(contents);
                            }
                        }
                    }
                }
            }else{
                // With no folder given, fileName is treated as a path relative to the asset root.
                contents = AssetReader.readAssetFile(fileName, context);
                if(!TextUtils.isEmpty(contents)){
                    filteredResources.add(contents);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 227),
                StringDecoder.decodeString(new byte[]{}, 150) + floder + XorStringDecoder.decode(new byte[]{}, 246) + filteredResources);
        return filteredResources;
    }


    /**
     * Returns the text of every file under directory from whichever source mode selects, or null
     * if the zip read fails.
     */
    public static List<String> listResources(Context context, String directory) {
        String channel = getFileSuffix(context);
        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 179),
                XorStringDecoder.decode(new byte[]{}, 173) + mode + XorStringDecoder.decode(new byte[]{}, 52) + channel +
                        StringDecoder.decodeString(new byte[]{}, 18) + directory);
        if (mode == 0) {        //初始化模式
            try {
                context.getAssets().open(channel);
                mode = 2;  //选择从zip获取信息
            } catch (Exception e) {
                Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 127),
                        StringDecoder.decodeString(new byte[]{}, 159) + ConfigManager.getInstance(context).getValue(directory));
                // Unlike listFilteredResources, this method chooses mode 1 whenever the
                // configuration has been loaded, whatever value directory maps to.
                if (ConfigManager.getInstance(context).isLoaded()) {
                    mode = 1;   //选择从Config获取目录
                } else {
                    mode = 3;   //直接获取Assets 默认模式
                }
            }
        }
        if (mode == 2) {
            // The trailing separator makes readZipEntries match any entry path containing "dir/",
            // and the empty file name disables the name filter.
            String folder = directory + File.separator;
            return readZipEntries(context, folder, "");
        } else if (mode == 1) {
            String listFolder = ConfigManager.getInstance(context).getValue(directory);
            return listAssets(context, listFolder, "");
        } else if (mode == 3) {
            return listAssets(context, directory, "");
        } else {
            return null;
        }
    }

    /**
     * The channel must begin with a digit and end with three digits, or the parsing below throws
     * to the caller.
     */
    public static String getFileSuffix(Context context){
        String channel  = AppVersionProvider.getChannel(context);
        String A = channel.substring(0, 1);

        String B = channel.substring(channel.length() - 3, channel.length());
        int AB = 0;
        int a = Integer.valueOf(A);
        int b = Integer.valueOf(B);
        for (int i = 0; i < B.length(); i++) {      //遍历所有的字符，将其累加
            int k = i + 1;
            int tmp = Integer.valueOf(B.substring(i, k));
            AB += tmp;
        }
        // The length is the sum of the last three digits plus the first digit; for example,
        // channel "1xx234" gives 2+3+4+1 = 10.
        AB += a;
        if (AB < 5) {       //保证AB在5-32位之间，兼容各种字符串型类型
            AB = 5;
        } else if (AB > 32) {
            AB = 32;
        }
        // The prefix is cut from the Md5Util.md5 result, which must therefore be at least as long
        // as the clamped length, up to 32 characters.
        channel = Md5Util.md5(channel);
        channel = channel.substring(0, AB);
        return channel;     //String  已进行Md5加密
    }

}

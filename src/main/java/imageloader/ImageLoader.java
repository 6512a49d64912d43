/*
 * Loads images by URL and hands them to ImageCallback objects, keeping downloaded files in a disk
 * cache. startDownload is the entry point: a URL with a decodable cached file is read back through
 * LoadFromDiskTask, a URL already downloading just gains another callback in pendingCallbacks, and
 * any other URL is fetched with OkHttp. The response is sized with computeSampleSize; small images
 * are stored as they are, larger ones are decoded downsampled and recompressed by compressBitmap,
 * and both paths record the file in filePaths through writeToDiskCache. Results and errors reach
 * waiting callbacks on the main handler through deliverBitmapToCallbacks and notifyError, which
 * then drop the URL from pendingCallbacks.
 */
package imageloader;

import app.base.SingletonBase;
import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;
import app.tasks.ExecutorManager;
import app.util.Logger;
import app.util.Md5Util;
import app.util.ThreadUtils2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageLoader extends SingletonBase {
    /**
     * For a network load both methods run on the main handler's thread, but a disk-cache miss or
     * read failure calls onError on whichever thread runs loadFromDisk or the task.
     */
    public interface ImageCallback {
        void onError(String url, String message);

        void onBitmapLoaded(String url, Bitmap bitmap);
    }

    /**
     * One client serves every download, and enqueue runs its response callbacks on OkHttp's own
     * worker threads.
     */
    public OkHttpClient client = new OkHttpClient();
    public float sizeScale = 0.0f;
    public int thumbSize = 128;
    public int smallSize = 256;
    public int mediumSize = 512;
    public int largeSize = 1024;
    public int hugeSize = 2048;
    /**
     * Maps the original, unencoded URL to the absolute path of its cached file; it holds at most
     * 500 entries and lives only in memory, so a new instance starts empty.
     */
    public LruCache<String, String> filePaths = null;
    /**
     * A key here marks a download as in flight, so it has to be removed once results go out, or
     * later requests for that URL would only be queued and never fetched.
     */
    public ConcurrentHashMap<String, CopyOnWriteArraySet<ImageCallback>> pendingCallbacks = null;
    public LruCache<String, Bitmap> bitmapCache = null;

    @Deprecated
    public ImageLoader() {
        this.filePaths = new LruCache<>(500);
        this.pendingCallbacks = new ConcurrentHashMap<>();
        this.bitmapCache = new LruCache<>(500);
    }

    public static ImageLoader getSharedInstance() {
        return (ImageLoader) getInstance(ImageLoader.class);
    }

    public void loadImage(Context context, String url, ImageCallback callback) {
        loadImageWithOptions(context, url, 2, callback);
    }

    public void loadImageWithOptions(Context context, String url, int quality, ImageCallback callback) {
        startDownload(context, url, callback);
    }

    /**
     * True only when a path is recorded and the file there decodes; the whole file is decoded on
     * the calling thread and the bitmap dropped, so a missing or corrupt file sends the URL back
     * to the network.
     */
    public final boolean isDeletedImageUrl(String url) {
        return this.filePaths.get(url) != null && BitmapFactory.decodeFile(this.filePaths.get(url)) != null;
    }

    public final void removePending(String url) {
        this.pendingCallbacks.remove(url);
    }

    /**
     * Does nothing when no set exists for the URL at call time. The runnable reads the set again
     * on the main thread, so callbacks added in between also get onError.
     */
    public final void notifyError(final String url, final String message) {
        if (this.pendingCallbacks.containsKey(url)) {
            ThreadUtils2.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<ImageCallback> callbacks = ImageLoader.this.pendingCallbacks.get(url);
                    if (callbacks != null && callbacks.size() > 0) {
                        Iterator<ImageCallback> it = callbacks.iterator();
                        while (it.hasNext()) {
                            ImageCallback cb = it.next();
                            cb.onError(url, message);
                        }
                        callbacks.clear();
                    }
                    ImageLoader.this.removePending(url);
                }
            });
        }
    }

    /**
     * The disk branch never registers the callback in pendingCallbacks, the in-flight branch adds
     * to the existing set without a new request, and only the last branch enqueues a download
     * whose outcome fans out to every callback in its set.
     */
    public void startDownload(final Context context, String url, ImageCallback callback) {
        final String protectedUrl;
        if (isDeletedImageUrl(url)) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 111), XorStringDecoder.decode(new byte[]{}, 233) + url);
            loadFromDisk(url, callback);
        } else if (this.pendingCallbacks.containsKey(url)) {
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 70) + url);
            CopyOnWriteArraySet<ImageCallback> newSet = this.pendingCallbacks.get(url);
            if (newSet == null) {
                newSet = new CopyOnWriteArraySet<>();
            }
            // CopyOnWriteArraySet ignores an object already present, so one callback registered
            // twice for a URL is notified once.
            newSet.add(callback);
        } else {
            // the callback waits from here on, so that an error in preparing the request reaches it too
            CopyOnWriteArraySet<ImageCallback> newSet2 = new CopyOnWriteArraySet<>();
            newSet2.add(callback);
            this.pendingCallbacks.put(url, newSet2);
            try {
                // encode the last path segment when it contains characters that need escaping
                int lastSlash = url.lastIndexOf(StringDecoder.decode(new byte[]{}, 204)) + 1;
                if (lastSlash > 0) {
                    String fileName = url.substring(lastSlash);
                    if (needsEncoding(fileName)) {
                        fileName = URLEncoder.encode(fileName, XorStringDecoder.decode(new byte[]{}, 220));
                    }
                    protectedUrl = url.substring(0, lastSlash) + fileName;
                } else {
                    protectedUrl = url;
                }
                // Request.Builder.url throws IllegalArgumentException for a URL it cannot parse;
                // the outer catch reports that. Only the request uses protectedUrl, while finalUrl
                // keeps the original string that keys both maps.
                Request request = new Request.Builder().get().url(protectedUrl).build();
                Logger.logDebug(StringDecoder.decode(new byte[]{}, 248), XorStringDecoder.decode(new byte[]{}, 118) + url);
                Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 43) + protectedUrl);
                final String finalUrl = url;
                this.client.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call2, IOException e) {
                        ImageLoader.this.notifyError(finalUrl, StringDecoder.decode(new byte[]{}, 135) + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call2, Response response) {
                        try {
                            // The whole body is held in memory because it is read up to three
                            // times: bounds, full decode and possibly the cache write.
                            byte[] bytes = response.body().bytes();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            ByteArrayInputStream is2 = new ByteArrayInputStream(bytes);
                            BitmapFactory.decodeStream(is2, null, options);
                            is2.close();
                            // size factor in units of 80 KB, below zero means the image is small enough as is
                            int sampleSize = (bytes.length / 81920) - 1;
                            // A budget of 262144 pixels is 512 by 512; a 2048 by 1536 image gives
                            // ceil(sqrt(3145728 / 262144)) = 4, so inSampleSize 4.
                            options.inSampleSize = ImageLoader.computeSampleSize(options, -1, 262144);
                            if (options.inSampleSize > 1) {
                                // Re-estimates the size factor as if bytes shrank with pixel
                                // count: 409600 bytes at inSampleSize 2 gives 409600 / 4 / 81920 -
                                // 1 = 0.
                                sampleSize = (bytes.length / (options.inSampleSize * options.inSampleSize)) / 81920 - 1;
                            }
                            Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 101), XorStringDecoder.decode(new byte[]{}, 168) + ImageLoader.byteSizeLabel((long) bytes.length));
                            if (sampleSize > 1) {
                                Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 47) + options.inSampleSize);
                            }
                            options.inJustDecodeBounds = false;
                            // Raw bytes are kept only when no downsampling is needed and the body
                            // is under 81920 bytes, so sampleSize is -1; a 60000-byte image of 500
                            // by 400 pixels takes this branch. A body of 81920 bytes or more, or
                            // any image over the pixel budget, goes to the else branch.
                            if (options.inSampleSize < 2 && sampleSize < 0) {
                                Logger.logDebug(StringDecoder.decode(new byte[]{}, 76), XorStringDecoder.decode(new byte[]{}, 12));
                                // Writing first keeps the file cached even if decoding fails; if
                                // the write failed, the lookup below is null, the File constructor
                                // throws NullPointerException and the outer catch reports it.
                                ImageLoader.this.writeToDiskCache(context, finalUrl, bytes);
                                Logger.logDebug(StringDecoder.decode(new byte[]{}, 86), XorStringDecoder.decode(new byte[]{}, 18) + ImageLoader.this.filePaths.get(finalUrl));
                                File file = new File(ImageLoader.this.filePaths.get(finalUrl));
                                Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 222), file.exists() + StringDecoder.decode(new byte[]{}, 112) + ImageLoader.this.filePaths.get(finalUrl) + StringDecoder.decode(new byte[]{}, 83) + file.getTotalSpace());
                                if (BitmapFactory.decodeFile(ImageLoader.this.filePaths.get(finalUrl)) == null) {
                                    Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 92), StringDecoder.decode(new byte[]{}, 59));
                                    ImageLoader.decodeBytes(bytes);
                                }
                                ByteArrayInputStream is3 = new ByteArrayInputStream(bytes);
                                Bitmap bitmap2 = BitmapFactory.decodeStream(is3);
                                is3.close();
                                if (bitmap2 != null) {
                                    ImageLoader.this.deliverBitmapToCallbacks(finalUrl, bitmap2);
                                    return;
                                }
                                // When the bytes do not decode, Glide fetches and decodes the URL
                                // itself, and get blocks this OkHttp thread until it finishes or
                                // throws.
                                Future<Bitmap> futureTarget = Glide.with(context).asBitmap().load(finalUrl).submit();
                                Bitmap bitmap;
                                try {
                                    bitmap = futureTarget.get();
                                } catch (Throwable th) {
                                    th.printStackTrace();
                                    bitmap = null;
                                }
                                if (bitmap != null) {
                                    ImageLoader.this.deliverBitmapToCallbacks(finalUrl, bitmap);
                                    return;
                                }
                            } else {
                                InputStream is = new ByteArrayInputStream(bytes);
                                // Uses the inSampleSize from above, so a 2048 by 1536 image
                                // decodes to 512 by 384.
                                Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
                                is.close();
                                if (bitmap != null) {
                                    Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 160));
                                    // Compression must finish before delivery because
                                    // deliverBitmapToCallbacks recycles this bitmap; callbacks
                                    // receive copies of the decoded bitmap, not compressBitmap's
                                    // result.
                                    ImageLoader.this.compressBitmap(context, 90, finalUrl, bitmap);
                                    ImageLoader.this.deliverBitmapToCallbacks(finalUrl, bitmap);
                                    return;
                                }
                            }
                            ImageLoader.this.notifyError(finalUrl, StringDecoder.decode(new byte[]{}, 214));
                        } catch (Throwable e) {
                            e.printStackTrace();
                            ImageLoader.this.notifyError(finalUrl, XorStringDecoder.decode(new byte[]{}, 78) + e.getMessage());
                        }
                    }
                });
            } catch (Throwable e) {
                notifyError(url, XorStringDecoder.decode(new byte[]{}, 86) + e.getMessage());
            }
        }
    }

    /**
     * Callbacks own their copies and may keep or recycle them, while the caller must not use the
     * passed bitmap after this, since it is recycled once the loop ends. If the set is empty when
     * the runnable runs, the bitmap is left unrecycled.
     */
    public final void deliverBitmapToCallbacks(final String url, final Bitmap bitmap) {
        if (this.pendingCallbacks.containsKey(url)) {
            ThreadUtils2.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<ImageCallback> callbacks = ImageLoader.this.pendingCallbacks.get(url);
                    if (callbacks != null && callbacks.size() > 0) {
                        Iterator<ImageCallback> it = callbacks.iterator();
                        while (it.hasNext()) {
                            ImageCallback cb = it.next();
                            // every callback gets its own copy, the original is recycled afterwards
                            try {
                                Bitmap carryBmp = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (carryBmp != null) {
                                    cb.onBitmapLoaded(url, carryBmp);
                                } else {
                                    cb.onError(url, StringDecoder.decode(new byte[]{}, 225));
                                }
                            } catch (Exception e) {
                                cb.onError(url, StringDecoder.decode(new byte[]{}, 109));
                            }
                        }
                        callbacks.clear();
                        Bitmap pictureCalibrate = bitmap;
                        if (!(pictureCalibrate == null || pictureCalibrate.isRecycled())) {
                            pictureCalibrate.recycle();
                        }
                    }
                    ImageLoader.this.removePending(url);
                }
            });
        }
    }

    /**
     * Rounds the initial factor up to a power of two up to 8 and to a multiple of 8 above that: 3
     * becomes 4, 7 becomes 8, 14 becomes (14 + 7) / 8 * 8 = 16.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int roundedSize;
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    /**
     * lowerBound is the smallest whole factor bringing width times height within maxNumOfPixels,
     * upperBound the largest keeping both sides at least minSideLength; -1 turns either limit off,
     * upperBound is then 128. If the bounds cross, the pixel limit wins; with both off the result
     * is 1.
     */
    public static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = (double) options.outWidth;
        double h = (double) options.outHeight;
        int lowerBound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt((w * h) / ((double) maxNumOfPixels)));
        int upperBound = minSideLength == -1 ? 128 : (int) Math.min(Math.floor(w / ((double) minSideLength)), Math.floor(h / ((double) minSideLength)));
        if (upperBound < lowerBound) {
            return lowerBound;
        }
        return (maxNumOfPixels != -1 || minSideLength != -1) ? minSideLength == -1 ? lowerBound : upperBound : 1;
    }

    /**
     * Files are deleted only when filePaths has no entries, since then nothing in memory maps a
     * URL to them; with entries present, existing files stay.
     */
    public final void prepareCacheDir(File cacheDir) {
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        } else if (this.filePaths.size() == 0) {
            File[] files = cacheDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * The path is checked again because the LRU can evict it after startDownload's check; on a
     * miss onError runs at once on the calling thread.
     */
    public final void loadFromDisk(String url, ImageCallback callback) {
        if (this.filePaths == null || this.filePaths.get(url) == null) {
            callback.onError(url, XorStringDecoder.decode(new byte[]{}, 18));
        } else {
            ExecutorManager.getInstance().submit(new LoadFromDiskTask(this, url, callback));
        }
    }

    /**
     * Picks the unit from thresholds 1024, 1048576 and 1073741824 and divides to match: 1536 bytes
     * gives 1.5 with the second suffix, 3145728 gives 3 with the third; the digits shown follow
     * the DecimalFormat pattern.
     */
    public static String byteSizeLabel(long size) {
        NumberFormat formater = new DecimalFormat(StringDecoder.decode(new byte[]{}, 98));
        String zero = StringDecoder.decode(new byte[]{}, 196);
        if (size == 0) {
            return zero;
        }
        if (size < 1024) {
            return formater.format((double) size) + XorStringDecoder.decode(new byte[]{}, 254);
        }
        Double bytes;
        if (size < 1048576) {
            bytes = ((double) size) / 1024.0d;
            StringBuilder sb = new StringBuilder();
            sb.append(formater.format(bytes));
            sb.append(XorStringDecoder.decode(new byte[]{}, 8));
            return sb.toString();
        } else if (size < 1073741824) {
            bytes = ((double) size) / 1048576.0d;
            StringBuilder sb2 = new StringBuilder();
            sb2.append(formater.format(bytes));
            sb2.append(XorStringDecoder.decode(new byte[]{}, 79));
            return sb2.toString();
        } else {
            bytes = ((double) size) / 1.073741824E9d;
            return formater.format(bytes) + StringDecoder.decode(new byte[]{}, 242);
        }
    }

    /**
     * Re-encodes the bitmap and stores the bytes in the disk cache under url, returning the input
     * or, for a large PNG, a downsampled copy. Opaque bitmaps use JPEG with falling quality;
     * bitmaps with alpha use PNG, which ignores quality, so size is cut by decoding again with a
     * smaller pixel budget.
     */
    public final Bitmap compressBitmap(Context context, int quality, String url, Bitmap bitmap) {
        Bitmap result = bitmap;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            Bitmap.CompressFormat format;
            if (!bitmap.hasAlpha()) {
                Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 35), XorStringDecoder.decode(new byte[]{}, 255));
                format = Bitmap.CompressFormat.JPEG;
                // always compresses once at quality 90, then lowers quality while the output is above 80 KB
                for (; stream.toByteArray().length > 81920 && quality > 5 || quality == 90; quality -= 5) {
                    stream.reset();
                    bitmap.compress(format, quality, stream);
                }
            } else {
                Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 199));
                format = Bitmap.CompressFormat.PNG;
                bitmap.compress(format, quality, stream);
                if (stream.toByteArray().length > 81920) {
                    Logger.logDebug(StringDecoder.decode(new byte[]{}, 158), XorStringDecoder.decode(new byte[]{}, 147) + byteSizeLabel(stream.toByteArray().length));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(stream.toByteArray()), null, options);
                    // 65536 pixels is 256 by 256; a 1024 by 1024 PNG gives ceil(sqrt(1048576 /
                    // 65536)) = 4.
                    options.inSampleSize = computeSampleSize(options, -1, 65536);
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    result = BitmapFactory.decodeStream(new ByteArrayInputStream(stream.toByteArray()), null, options);
                    stream.reset();
                    result.compress(format, quality, stream);
                }
            }
            writeToDiskCache(context, url, stream.toByteArray());
            stream.close();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * The file is named by the MD5 of the URL, so writing the same URL again overwrites it.
     * filePaths is updated only after the stream closes; on an IOException it stays unchanged and
     * the URL remains uncached.
     */
    public final void writeToDiskCache(Context context, String url, byte[] data) {
        File cacheDir = context.getDir(XorStringDecoder.decode(new byte[]{}, 77), 0);
        prepareCacheDir(cacheDir);
        try {
            File cacheFile = new File(cacheDir.getAbsolutePath(), Md5Util.md5(url));
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 228), XorStringDecoder.decode(new byte[]{}, 113) + cacheFile.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(cacheFile);
            fos.write(data);
            Logger.logDebug(StringDecoder.decode(new byte[]{}, 125), XorStringDecoder.decode(new byte[]{}, 115) + byteSizeLabel(cacheFile.length()));
            fos.flush();
            fos.close();
            this.filePaths.put(url, cacheFile.getAbsolutePath());
        } catch (IOException e) {
            Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 183), XorStringDecoder.decode(new byte[]{}, 9) + e.getMessage());
        }
    }

    /**
     * find succeeds on a match anywhere in the string, not only the whole of it, and the pattern
     * is compiled again on each call.
     */
    public boolean needsEncoding(String keyword) {
        Matcher matcher = Pattern.compile(XorStringDecoder.decode(new byte[]{}, 65)).matcher(keyword);
        return matcher.find();
    }

    /**
     * These static methods only forward to instance members; LoadFromDiskTask uses them for the
     * path cache and byte formatting.
     */
    public static void deliverBitmapToCallbacks(ImageLoader imgLoader, String url, Bitmap bitmap) {
        imgLoader.deliverBitmapToCallbacks(url, bitmap);
    }

    public static LruCache getPathCache(ImageLoader imgLoader) {
        return imgLoader.filePaths;
    }

    public static void notifyError(ImageLoader imgLoader, String url, String message) {
        imgLoader.notifyError(url, message);
    }

    public static ConcurrentHashMap getPendingCallbacks(ImageLoader imgLoader) {
        return imgLoader.pendingCallbacks;
    }

    public static void removePending(ImageLoader imgLoader, String url) {
        imgLoader.removePending(url);
    }

    public static String formatByteSize(long size) {
        return byteSizeLabel(size);
    }

    public static Bitmap compressBitmap(ImageLoader imgLoader, Context context, int quality, String url, Bitmap bitmap) {
        return imgLoader.compressBitmap(context, quality, url, bitmap);
    }

    public static void writeToDiskCache(ImageLoader imgLoader, Context context, String url, byte[] data) {
        imgLoader.writeToDiskCache(context, url, data);
    }

    /**
     * The SoftReference is read back at once, so the result is the full-size bitmap or null when
     * the bytes do not decode.
     */
    public static Bitmap decodeBytes(byte[] rawByteArray) {
        ByteArrayInputStream imageStream = new ByteArrayInputStream(rawByteArray);
        SoftReference<Bitmap> bitmapSoft = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            bitmapSoft = new SoftReference<>(BitmapFactory.decodeStream(imageStream, null, options));
            imageStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmapSoft.get();
    }
}

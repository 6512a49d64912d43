/*
 * Decodes image files into bitmaps sized for a target ImageView, and GIF files into Movie objects.
 * loadImage chooses between the AVIF path (decodeAvif) and the BitmapFactory path
 * (decodeWithSampling). Both paths ask computeTargetSize for a size taken from the view, its
 * layout params or the screen, turn that size into an integer sample factor with
 * calculateSampleSize, and finish with scaleBitmap when the size says an exact scale is needed.
 * The format checks read only the leading bytes of a file, while the AVIF and GIF decoders read
 * the whole file into memory. ConfigManager keeps a failure counter that each failed AVIF decode
 * raises, each success clears, and each new attempt checks first.
 */
package ad.snapshot;

import app.task.FileTaskFactory;

import app.crypto.StringDecoder;

import app.crypto.XorStringDecoder;

import app.event.EventDispatcher;

import validation.FileValidator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Movie;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.libavif.AvifDecoder;
import com.tencent.libavif.AvifImage;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import config.AppConfig;

// Loads sampled or AVIF-decoded bitmaps and GIF movies from files.
public class BitmapLoader {
    /**
     * Result of computeTargetSize: the width and height to decode toward, plus needsScale.
     * needsScale is set only when one side of the view wraps its content and the source is larger
     * than the view along the fixed side, so the sampled bitmap must then be scaled to exactly
     * this size.
     */
    public static class TargetSize {
        public int width;
        public int height;
        public boolean needsScale;
        public final int getWidth() {
            return this.width;
        }

        public final int getHeight() {
            return this.height;
        }
    }

    /**
     * Returns the input bitmap itself when it is null, when either target side is zero, or when it
     * already has the target size. Otherwise it returns a new bitmap with bilinear filtering, so
     * callers may hold two bitmaps at once.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int targetWidth, int targetHeight) {
        if (bitmap == null || targetWidth == 0 || targetHeight == 0) {
            return bitmap;
        }
        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();
        if (sourceWidth == targetWidth && targetHeight == sourceHeight) {
            return bitmap;
        }
        // Each axis is scaled on its own, so the aspect ratio may change; for example 800x600 to
        // 400x300 gives factors 0.5 and 0.5.
        Matrix matrix = new Matrix();
        matrix.postScale((float) targetWidth / sourceWidth, (float) targetHeight / sourceHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, sourceWidth, sourceHeight, matrix, true);
    }

    /**
     * Works out the size a decoded image should have for the view. It uses the view's measured
     * size, then positive layout-param sizes when the view is not yet measured, and then the
     * screen size for any side that is still not positive. A null view therefore yields the full
     * screen size with needsScale false.
     */
    public static BitmapLoader.TargetSize computeTargetSize(ImageView targetView, int sourceWidth, int sourceHeight) {
        BitmapLoader.TargetSize targetSize = new BitmapLoader.TargetSize();
        int targetWidth = 0;
        int targetHeight = 0;
        if (targetView != null) {
            int viewWidth = targetView.getWidth();
            int viewHeight = targetView.getHeight();
            ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
            if (layoutParams != null) {
                // Before layout the view reports 0, so an explicit positive layout size stands in;
                // MATCH_PARENT and WRAP_CONTENT are negative and are skipped.
                if (viewWidth <= 0) {
                    if (layoutParams.width > 0) {
                        viewWidth = layoutParams.width;
                    }
                }
                if (viewHeight <= 0) {
                    if (layoutParams.height > 0) {
                        viewHeight = layoutParams.height;
                    }
                }
                if (sourceWidth > 0 && sourceHeight > 0) {
                    // -2 is WRAP_CONTENT: derive the wrapped side from the source aspect ratio
                    if (viewWidth > 0 && layoutParams.width != -2 && layoutParams.height == -2) {
                        targetWidth = viewWidth;
                        // Example: source 1000x500 and fixed view width 400 give height
                        // round(500*400/1000)=200, and needsScale is true because 1000 > 400.
                        targetHeight = Math.round(((float) (sourceHeight * targetWidth)) / sourceWidth);
                        targetSize.needsScale = sourceWidth > targetWidth;
                    } else if (viewHeight > 0 && layoutParams.height != -2 && layoutParams.width == -2) {
                        targetHeight = viewHeight;
                        targetWidth = Math.round(((float) (sourceWidth * targetHeight)) / sourceHeight);
                        targetSize.needsScale = sourceHeight > targetHeight;
                    } else {
                        // Neither side (or both) wraps content, so the view's sides are used as
                        // they are, even if they are non-positive; the screen fallback below then
                        // fills them.
                        targetWidth = viewWidth;
                        targetHeight = viewHeight;
                    }
                } else {
                    targetWidth = viewWidth;
                    targetHeight = viewHeight;
                }
            } else {
                targetWidth = viewWidth;
                targetHeight = viewHeight;
            }
        }
        // Any side still not positive falls back to the screen dimension from the app context.
        Context appContext = AppConfig.getInstance().getContext();
        if (targetWidth <= 0) {
            targetWidth = BitUtils.getScreenWidth(appContext);
        }
        if (targetHeight <= 0) {
            targetHeight = BitUtils.getScreenHeight(appContext);
        }
        targetSize.width = targetWidth;
        targetSize.height = targetHeight;
        return targetSize;
    }

    /**
     * Returns a per-axis downsampling factor using the larger rounded ratio, or 1 when the source
     * fits in both sides. The result is not forced to a power of two.
     */
    public static int calculateSampleSize(int sourceWidth, int sourceHeight, int requestedWidth, int requestedHeight) {
        int widthRatio;
        int heightRatio;
        if (sourceWidth > requestedWidth || sourceHeight > requestedHeight) {
            // Example: a 4000x3000 source for 1080x1920 gives round(3.70)=4 and round(1.56)=2, so
            // the result is 4. A zero requested side makes the float division infinite, and the
            // rounded ratio becomes Integer.MAX_VALUE.
            widthRatio = Math.round(((float) sourceWidth) * 1.0F / requestedWidth);
            heightRatio = Math.round(((float) sourceHeight) * 1.0F / requestedHeight);
            return Math.max(widthRatio, heightRatio);
        }
        return 1;
    }

    /**
     * Checks the six-byte GIF signature without decoding. It returns false for a null, missing or
     * short file and for any I/O error, logging the reason.
     */
    public static boolean isGif(File file) {
        if (file == null) {
            Logger.logMessage(XorStringDecoder.decode(new byte[]{}, 150));
            return false;
        }
        if (!file.exists()) {
            Logger.logMessage(file.getAbsolutePath() + StringDecoder.decodeString(new byte[]{}, 159));
            return false;
        }
        if (file.length() < 6) {
            Logger.logMessage(file.getAbsolutePath() + XorStringDecoder.decode(new byte[]{}, 190) + file.length());
            return false;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] header = new byte[6];
            // A single read call is used, so a read that returns fewer than six bytes is treated
            // as not being a GIF rather than retried.
            int headerLength = inputStream.read(header);
            if (headerLength < 6) {
                Logger.logMessage(file.getAbsolutePath() + StringDecoder.decodeString(new byte[]{}, 174) + headerLength + XorStringDecoder.decode(new byte[]{}, 200));
                return false;
            }
            // "GIF87a" or "GIF89a"
            boolean isGifHeader = header[0] == 71 && header[1] == 73 && header[2] == 70 && header[3] == 56
                    && (header[4] == 55 || header[4] == 57) && header[5] == 97;
            try {
                inputStream.close();
                return isGifHeader;
            } catch (Exception exception) {
                Logger.logException(exception.getMessage(), exception);
                return isGifHeader;
            }
        } catch (Exception exception) {
            Logger.logException(exception.getMessage(), exception);
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception exception) {
                    Logger.logException(exception.getMessage(), exception);
                }
            }
        }
    }

    /**
     * Uses the AVIF decoder when the flag is set or the file carries an AVIF header, and
     * BitmapFactory sampling otherwise. A non-null AVIF result is returned at once.
     */
    public static Bitmap loadImage(File file, ImageView targetView, boolean isLowMemoryDevice) {
        Bitmap bitmap;
        if (isLowMemoryDevice || isAvif(file)) {
            Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 120), XorStringDecoder.decode(new byte[]{}, 77));
            bitmap = decodeAvif(file, targetView);
            if (bitmap != null) {
                return bitmap;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                AppConfig.getInstance().isFallbackEnabled();
                XorStringDecoder.decode(new byte[]{}, 143);
                // Throws a NullPointerException
                throw null;
            }
            return null;
        } else {
            return decodeWithSampling(file.getAbsolutePath(), targetView);
        }
    }

    /**
     * Decodes a file path with BitmapFactory in two passes, returning null when decoding fails.
     * RGB_565 halves the memory per pixel compared with ARGB_8888 but drops alpha.
     */
    public static Bitmap decodeWithSampling(String filePath, ImageView targetView) {
        Bitmap bitmap;
        long startTime = System.currentTimeMillis();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        // computeTargetSize needs those values to pick the sample size, so this pass must come
        // first.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(filePath, options);
        BitmapLoader.TargetSize targetSize = computeTargetSize(targetView, options.outWidth, options.outHeight);
        // BitmapFactory treats inSampleSize as a power of two and rounds other values down, so a
        // factor of 3 decodes at half size.
        options.inSampleSize = sampleSizeFor(options, targetSize.getWidth(), targetSize.getHeight());
        options.inJustDecodeBounds = false;
        Bitmap decodedBitmap = BitmapFactory.decodeFile(filePath, options);
        // scaleBitmap passes a null decode result through unchanged, so a failed decode still
        // returns null.
        if (targetSize.needsScale) {
            bitmap = scaleBitmap(decodedBitmap, targetSize.getWidth(), targetSize.getHeight());
        } else {
            bitmap = decodedBitmap;
        }
        // Example: a 350 ms load sends 35, and any load over one second sends 100. The third
        // argument is 2 on this path and 3 on the AVIF path.
        if (bitmap != null && ConfigManager.getInstance().isPartialState()) {
            // Report the load time in 10 ms units, capped at one second
            long loadTime = System.currentTimeMillis() - startTime;
            if (loadTime > 1000) {
                loadTime = 1000;
            }
            EventDispatcher.createAndSend(9130066, null, 2, (int) (loadTime / 10), null);
        }
        return bitmap;
    }

    /**
     * Adapts the bounds filled in by the first decode pass to calculateSampleSize.
     */
    public static int sampleSizeFor(BitmapFactory.Options options, int requestedWidth, int requestedHeight) {
        return calculateSampleSize(options.outWidth, options.outHeight, requestedWidth, requestedHeight);
    }

    /**
     * Decodes an AVIF file with the native decoder, scaling it at decode time. It returns null
     * when decoding is disabled, when the failure limit is reached, or when the decode fails.
     */
    public static Bitmap decodeAvif(File file, ImageView targetView) {
        Bitmap bitmap;
        if (!ConfigManager.getInstance().isEnabled()) {
            return null;
        }
        // The counter raised on each failure below feeds this check, so repeated failures stop
        // further AVIF attempts until a success resets it.
        if (ConfigManager.getInstance().isLimitReached()) {
            return null;
        }
        Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 155), XorStringDecoder.decode(new byte[]{}, 48));
        long startTime = System.currentTimeMillis();
        AvifDecoder decoder = null;
        AvifImage scaledImage = null;
        try {
            // The whole file is loaded into memory before decoding; an IOException from
            // readAllBytes is caught below and counted as a failure.
            decoder = AvifDecoder.fromByteArray(readAllBytes(file));
            // A non-zero status from the first frame is handled as a failure: the diagnostic text
            // is logged and the failure counter is raised.
            if (decoder.nextImage() != 0) {
                Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 164), StringDecoder.decodeString(new byte[]{}, 98) + decoder.getDiag());
                ConfigManager.getInstance().increaseCounter();
                return null;
            } else {
                int width = decoder.getWidth();
                int height = decoder.getHeight();
                BitmapLoader.TargetSize targetSize = computeTargetSize(targetView, width, height);
                int sampleSize = calculateSampleSize(width, height, targetSize.getWidth(), targetSize.getHeight());
                // Keeps the divisor at least 1, so the divisions below never divide by zero.
                if (sampleSize < 1) {
                    sampleSize = 1;
                }
                // Unlike inSampleSize, this scales by the exact factor; for example 4000x3000 with
                // factor 4 decodes at 1000x750.
                scaledImage = decoder.getScaledImage(width / sampleSize, height / sampleSize);
                Bitmap decodedBitmap = scaledImage.getBitmap(true);
                if (targetSize.needsScale) {
                    bitmap = scaleBitmap(decodedBitmap, targetSize.getWidth(), targetSize.getHeight());
                } else {
                    bitmap = decodedBitmap;
                }
                if (bitmap != null && ConfigManager.getInstance().isFullState()) {
                    // Report the load time in 10 ms units, capped at one second
                    long loadTime = System.currentTimeMillis() - startTime;
                    if (loadTime > 1000) {
                        loadTime = 1000;
                    }
                    EventDispatcher.createAndSend(9130066, null, 3, (int) (loadTime / 10), null);
                }
                Logger.logDebug(XorStringDecoder.decode(new byte[]{}, 197), XorStringDecoder.decode(new byte[]{}, 113));
                // A successful decode clears the failure counter, so only consecutive failures
                // count toward the limit.
                ConfigManager.getInstance().resetCounter();
                return bitmap;
            }
        } catch (Exception exception) {
            Logger.logDebug(StringDecoder.decodeString(new byte[]{}, 218), StringDecoder.decodeString(new byte[]{}, 48) + exception);
            ConfigManager.getInstance().increaseCounter();
            return null;
        } finally {
            // The native decoder and image are released on every exit path, including the early
            // returns and the exception path.
            if (decoder != null) {
                decoder.reset();
                decoder.destroy();
            }
            if (scaledImage != null) {
                scaledImage.destroy();
            }
        }
    }

    /**
     * Returns a task factory for the file only when it is non-null, exists and passes
     * FileValidator; otherwise it returns null.
     */
    public static FileTaskFactory createSource(File file, String storePath) {
        if (file != null && file.exists() && FileValidator.isValid(file)) {
            return FileTaskFactory.create(file, storePath);
        }
        return null;
    }

    /**
     * Reads the whole file into a byte array in 16 KiB chunks until end of stream. The input is
     * closed even if a read throws, and the exception reaches the caller.
     */
    public static byte[] readAllBytes(File file) throws IOException {
        InputStream inputStream = new BufferedInputStream(new FileInputStream(file));
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] chunk = new byte[16384];
        try {
            while (true) {
                int readCount = inputStream.read(chunk);
                if (readCount == -1) {
                    break;
                }
                outputStream.write(chunk, 0, readCount);
            }
        } finally {
            inputStream.close();
        }
        outputStream.close();
        byte[] result = outputStream.toByteArray();
        return result;
    }

    /**
     * Checks the twelve-byte ISO base media header for an AVIF-style brand. It returns false for a
     * null, missing or short file and for any I/O error, logging the reason.
     */
    public static boolean isAvif(File file) {
        if (file == null) {
            Logger.logMessage(XorStringDecoder.decode(new byte[]{}, 70));
            return false;
        }
        if (!file.exists()) {
            Logger.logMessage(file.getAbsolutePath() + XorStringDecoder.decode(new byte[]{}, 247));
            return false;
        }
        if (file.length() < 12) {
            Logger.logMessage(file.getAbsolutePath() + StringDecoder.decodeString(new byte[]{}, 182) + file.length());
            return false;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] header = new byte[12];
            int headerLength = inputStream.read(header);
            // As in isGif, a single short read is treated as a non-match rather than retried.
            if (headerLength < 12) {
                Logger.logMessage(file.getAbsolutePath() + StringDecoder.decodeString(new byte[]{}, 250) + headerLength + StringDecoder.decodeString(new byte[]{}, 196));
                return false;
            }
            // "ftyp" box at offset 4 followed by an "avif"-like brand
            boolean isAvifHeader = header[4] == 102 && header[5] == 116 && header[6] == 121 && header[7] == 112
                    && (header[8] == 97 || header[9] == 118) && header[10] == 105 && header[11] == 102;
            try {
                inputStream.close();
                return isAvifHeader;
            } catch (Exception exception) {
                Logger.logException(exception.getMessage(), exception);
                return isAvifHeader;
            }
        } catch (Exception exception) {
            Logger.logException(exception.getMessage(), exception);
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception exception) {
                    Logger.logException(exception.getMessage(), exception);
                }
            }
        }
    }

    /**
     * Decodes a file into an animated Movie after confirming the GIF signature. It returns null
     * for non-GIF files, for read or decode failures, and for movies that report a zero width or
     * height.
     */
    public static Movie decodeGif(File gifFile) {
        long decodeStartTime = System.currentTimeMillis();
        Movie movie = null;
        if (isGif(gifFile)) {
            movie = null;
            FileInputStream inputStream = null;
            ByteArrayOutputStream outputStream = null;
            try {
                inputStream = new FileInputStream(gifFile);
                outputStream = new ByteArrayOutputStream(1024);
                byte[] buffer = new byte[1024];
                while (true) {
                    int readSize = inputStream.read(buffer);
                    // The loop ends on end of stream (-1) and also on a zero-length read.
                    if (readSize <= 0) {
                        break;
                    }
                    outputStream.write(buffer, 0, readSize);
                }
                outputStream.flush();
                byte[] gifBytes = outputStream.toByteArray();
                // The entire file is held in memory twice at this point, once in the stream buffer
                // and once in the copied array.
                movie = Movie.decodeByteArray(gifBytes, 0, gifBytes.length);
                try {
                    inputStream.close();
                } catch (Exception exception) {
                    Logger.logException(exception.getMessage(), exception);
                }
                try {
                    outputStream.close();
                } catch (Exception exception) {
                    Logger.logException(exception.getMessage(), exception);
                }
            } catch (Throwable throwable) {
                // Throwable is caught, so errors such as OutOfMemoryError while buffering a large
                // file are logged and give a null result instead of propagating.
                Logger.logException(StringDecoder.decodeString(new byte[]{}, 141) + throwable.getMessage(), throwable);
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception exception) {
                        Logger.logException(exception.getMessage(), exception);
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception exception) {
                        Logger.logException(exception.getMessage(), exception);
                    }
                }
            } finally {
                // Streams are closed again here whatever the outcome; the earlier closes mean
                // these calls may repeat a close that already happened.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception exception) {
                        Logger.logException(exception.getMessage(), exception);
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception exception) {
                        Logger.logException(exception.getMessage(), exception);
                    }
                }
            }
            if (movie != null) {
                long decodeEndTime = System.currentTimeMillis();
                // The log line records the file size in KiB (for example 2048 bytes gives 2.0),
                // the movie dimensions and duration, and the elapsed decode time.
                float sizeKb = gifFile.length() / 1024.0F;
                int movieWidth = movie.width();
                int movieHeight = movie.height();
                Logger.logVerbose(String.format(StringDecoder.decodeString(new byte[]{}, 62), Float.valueOf(sizeKb), Integer.valueOf(movieWidth), Integer.valueOf(movieHeight), Integer.valueOf(movie.duration()), Long.valueOf(decodeEndTime - decodeStartTime), gifFile.getAbsoluteFile()));
                // A movie with no usable dimensions is discarded, so callers only receive movies
                // they can lay out.
                if (movieWidth == 0 || movieHeight == 0) {
                    Logger.logMessage(XorStringDecoder.decode(new byte[]{}, 120) + movieWidth + StringDecoder.decodeString(new byte[]{}, 13) + movieHeight);
                    return null;
                }
            }
        }
        return movie;
    }
}

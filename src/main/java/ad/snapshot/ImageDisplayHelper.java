package ad.snapshot;

import attrIds49.ImageLoaderHolder;

import app.crypto.StringCrypto.StringDecoder;

import config.AppConfig;

import android.widget.ImageView;

/**
 * Image display helper class
 * Loads images into ImageViews through the shared image loader
 */
public class ImageDisplayHelper {

    public static final String[] primaryUrls = {};

    public static final String[] secondaryUrls = {};

    public static final String[] tertiaryUrls = {};

    public static final String[] quaternaryUrls = {};

    private static final int RES_WIDTH = 44;
    private static final int RES_HEIGHT = 16;

    /**
     * Get maximum width from the config data
     */
    public static int getMaxWidth() {
        return BitUtils.extractValue(AppConfig.getInstance().getConfigData(), RES_WIDTH);
    }

    /**
     * Get maximum height from the config data
     */
    public static int getMaxHeight() {
        return BitUtils.extractValue(AppConfig.getInstance().getConfigData(), RES_HEIGHT);
    }

    /**
     * Load image into ImageView
     * @param imageView Target ImageView
     * @param index URL index (0-3: primary, secondary, tertiary, quaternary; any other value loads a null URL)
     * @param tabletLayout Enable tablet layout
     * @param bigWidth Enable large layout
     */
    public static void loadImage(ImageView imageView, int index, boolean tabletLayout, boolean bigWidth) {
        if (imageView == null) {
            return;
        }

        // Determine type index
        int typeIndex;
        if (tabletLayout) {
            typeIndex = 2;
        } else if (bigWidth) {
            typeIndex = 1;
        } else {
            typeIndex = 0;
        }

        // Select image URL
        String imageUrl;
        switch (index) {
            case 0:
                imageUrl = primaryUrls[typeIndex];
                break;
            case 1:
                imageUrl = secondaryUrls[typeIndex];
                break;
            case 2:
                imageUrl = tertiaryUrls[typeIndex];
                break;
            case 3:
                imageUrl = quaternaryUrls[typeIndex];
                break;
            default:
                imageUrl = null;
                break;
        }

        // Load image
        ImageLoaderHolder.getInstance().display(
            imageUrl,
            imageView,
            null,
            ImageDisplayOptions.create(StringDecoder.decodeString(new byte[]{}, 37))
        );
    }

    /**
     * Simplified version: load with default parameters
     */
    public static void loadImageSimple(ImageView imageView, boolean bigWidth) {
        loadImage(imageView, 0, false, bigWidth);
    }
}

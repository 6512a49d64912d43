package com.tencent.libavif;

/**
 * Stand-in for Tencent's libavif binding (a native AVIF decoder that no registry serves): there is no decoder here,
 * so every image fails to decode, with a diagnostic that says so. Called members only.
 */
public class AvifDecoder {
    private final byte[] data;

    private AvifDecoder(byte[] data) {
        this.data = data;
    }

    public static AvifDecoder fromByteArray(byte[] data) {
        return new AvifDecoder(data);
    }

    /** 0 when an image was decoded; 1 here, since no decoder is present. */
    public int nextImage() {
        return 1;
    }

    public String getDiag() {
        return "no AVIF decoder in this build (" + data.length + " bytes not decoded)";
    }

    public int getWidth() {
        return 0;
    }

    public int getHeight() {
        return 0;
    }

    public AvifImage getScaledImage(int width, int height) {
        return new AvifImage();
    }

    public void reset() {
    }

    public void destroy() {
    }
}

package ad.snapshot;

/** How an image is to be shown, named by the spec that its caller gives. */
public class ImageDisplayOptions {
    public final String spec;

    private ImageDisplayOptions(String spec) {
        this.spec = spec;
    }

    public static ImageDisplayOptions create(String spec) {
        return new ImageDisplayOptions(spec);
    }
}

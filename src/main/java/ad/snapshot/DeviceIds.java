package ad.snapshot;

/**
 * The class names of the host activities that the ad SDK's pages run in. The SDK's loader declares them and none is
 * in this build, so the reward page's (the third) is empty: starting it fails, which its caller handles.
 */
public class DeviceIds {
    public static String getTertiaryId() {
        return "";
    }
}

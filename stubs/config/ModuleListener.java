package config;

/**
 * Stand-in for the host's module settings that tell which flavour of the ad SDK it linked. This build links
 * no flavoured SDK, so there is no flavour.
 */
public class ModuleListener {
    public static String getSdkFlavor() {
        return null;
    }
}

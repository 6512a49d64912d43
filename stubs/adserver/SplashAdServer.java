// Stand-in for the splash ad server (the ad network's service, which is not on this machine): it holds no ads, so it
// answers each request with no fill.
package adserver;

import content.ContentHost;

public class SplashAdServer {
    public static ContentHost request(String posId, byte[] data) {
        return null;
    }
}

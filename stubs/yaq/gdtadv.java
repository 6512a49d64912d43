package yaq;

/**
 * Stand-in for the ad SDK's native dispatch ("yaq.gdtadv"): each call names a method body by number that lives in the
 * SDK's native library, which this build does not have. Nothing is dispatched; every call answers the type's empty
 * value (null, false, 0), as if the body had nothing to report.
 */
public class gdtadv {
    public static Object getobjresult(int id, int kind, Object... args) {
        return null;
    }

    public static void getVresult(int id, int kind, Object... args) {
    }

    public static boolean getZresult(int id, int kind, Object... args) {
        return false;
    }

    public static float getFresult(int id, int kind, Object... args) {
        return 0f;
    }
}

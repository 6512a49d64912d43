package hooks;

/** A hook told, once the pay plug-ins are loaded, whether one of them is a special pay type. */
public class PayTypeHooks {
    public static Listener listener;

    public interface Listener {
        void onSpecialPayType(boolean hasSpecialPayType);
    }
}

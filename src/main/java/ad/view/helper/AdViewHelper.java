package ad.view.helper;

import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/** Holds the reward player on screen, and reads an SDK view's field by its name. */
public class AdViewHelper {
    public static WeakReference<RewardVideoView> rewardViewRef;

    /** The value of the named field of the object or one of its superclasses; null when there is none. */
    public static Object readFieldByName(Object target, String name) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}

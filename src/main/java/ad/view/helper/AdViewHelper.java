package ad.view.helper;

import com.vivo.mobilead.antifraud.reflect.ReflectHelper;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;

import java.lang.ref.WeakReference;

/** Holds the reward player on screen, and reads an SDK view's field by its name. */
public class AdViewHelper {
    public static WeakReference<RewardVideoView> rewardViewRef;

    /** The value of the named field of the object or one of its superclasses; null when there is none. */
    public static Object readFieldByName(Object target, String name) {
        return ReflectHelper.getField(target, name);
    }
}

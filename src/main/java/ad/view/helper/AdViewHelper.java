package ad.view.helper;

import com.ad.slot.ReportSession;
import com.vivo.mobilead.antifraud.reflect.ReflectHelper;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoView;

import java.lang.ref.WeakReference;

/**
 * Holds the reward player on screen, reads an SDK view's field by its name, and tells whether an express ad of a slot
 * may be laid out. No file gives the rules behind the two checks, so each allows the ad of a slot that has a position
 * (README).
 */
public class AdViewHelper {
    public static WeakReference<RewardVideoView> rewardViewRef;

    /** The value of the named field of the object or one of its superclasses; null when there is none. */
    public static Object readFieldByName(Object target, String name) {
        return ReflectHelper.getField(target, name);
    }

    public static boolean checkOutTcAllowed(ReportSession adInfo, String posId) {
        return adInfo != null && posId != null;
    }

    public static boolean checkThirdAdAllowed(ReportSession adInfo, String posId) {
        return adInfo != null && posId != null;
    }
}

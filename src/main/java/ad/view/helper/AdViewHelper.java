package ad.view.helper;

import com.ad.slot.ReportSession;

/**
 * Whether an express ad of a slot may be laid out. No file gives the rules behind the two checks, so each allows the
 * ad of a slot that has a position (README).
 */
public class AdViewHelper {
    public static boolean checkOutTcAllowed(ReportSession adInfo, String posId) {
        return adInfo != null && posId != null;
    }

    public static boolean checkThirdAdAllowed(ReportSession adInfo, String posId) {
        return adInfo != null && posId != null;
    }
}

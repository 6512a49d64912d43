/*
 * Single-method contract that turns a ReportSession into an int offset.
 */
package com.valdaVan.PuJBkqeZRUY.PRQW.banner;

import com.ad.slot.ReportSession;

public interface OffsetCalculator {
    int computeOffset(ReportSession session);
}

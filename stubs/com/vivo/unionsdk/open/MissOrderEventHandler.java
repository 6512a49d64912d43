// Stand-in for the vivo union SDK's missed-order handler (com.vivo.unionsdk.open, a vendor AAR not on Maven Central).
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orderList);
}

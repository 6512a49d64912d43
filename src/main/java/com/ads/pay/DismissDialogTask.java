/*
 * Checks, when run, whether the OrderManager's order is already paid, and if not, asks the manager
 * to load orders and then closes its dialog. The paid check uses the manager's own label. The load
 * result arrives through a callback, and the dialog is checked and dismissed only after the work
 * moves to the main thread.
 */
package com.ads.pay;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import app.util.Logger;
import app.util.ThreadUtils2;

public class DismissDialogTask implements Runnable {
    /**
     * Manager whose label, order loading and dialog the task uses; set once in the constructor,
     * and the inner callbacks read it through the outer instance.
     */
    public final OrderManager dialog;

    public DismissDialogTask(OrderManager orderManager) {
        this.dialog = orderManager;
    }

    @Override
    public void run() {
        OrderManager orderManager = this.dialog;
        // The paid status is looked up by the manager's current label, so the label must be set
        // before the task runs.
        boolean isPaid = orderManager.isPaid(orderManager.getLabel());
        String message = StringDecoder.decodeString(new byte[]{}, 42) + isPaid;
        Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 85), message);
        // A paid order needs no reload, so the task logs and stops without touching the dialog.
        if (isPaid) {
            Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 152), XorStringDecoder.decode(new byte[]{}, 105));
            return;
        }
        // The callback may arrive later; run() returns without waiting for it.
        OrderManager.startLoadOrders(this.dialog, false, new OrderManager.ResultCallback() {
            @Override
            public void onResult(final boolean loaded) {
                Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 18), XorStringDecoder.decode(new byte[]{}, 203));
                ThreadUtils2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        String message = StringDecoder.decodeString(new byte[]{}, 21) + loaded + XorStringDecoder.decode(new byte[]{}, 202)
                                + (OrderManager.getDialog(DismissDialogTask.this.dialog) != null && OrderManager.getDialog(DismissDialogTask.this.dialog).isShowing());
                        Logger.logDebugWithTrace(StringDecoder.decodeString(new byte[]{}, 128), message);
                        // A failed load, a missing dialog or a dialog no longer showing each leave
                        // it alone; getDialog is called afresh each time rather than cached.
                        if (loaded && OrderManager.getDialog(DismissDialogTask.this.dialog) != null && OrderManager.getDialog(DismissDialogTask.this.dialog).isShowing()) {
                            Logger.logDebugWithTrace(XorStringDecoder.decode(new byte[]{}, 241), StringDecoder.decodeString(new byte[]{}, 16));
                            OrderManager.getDialog(DismissDialogTask.this.dialog).dismiss();
                        }
                    }
                });
            }
        });
    }
}

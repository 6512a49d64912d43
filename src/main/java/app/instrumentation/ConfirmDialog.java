/*
 * Builds and shows an AlertDialog with the platform's OK and Cancel labels. Each button reads the
 * listener at click time, so a listener set after show still hears the answer.
 */
package app.instrumentation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import app.dialog.DialogListener;

/** A yes/no question whose answer goes to its listener; it can't be dismissed without an answer. */
public class ConfirmDialog {
    private final Context context;
    /**
     * May be null; a click then only closes the dialog.
     */
    private DialogListener listener;
    private AlertDialog dialog;

    public ConfirmDialog(Context context) {
        this.context = context;
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a new dialog on each call and replaces the one that getDialog returns; an earlier
     * dialog stays shown.
     */
    public void show() {
        dialog = new AlertDialog.Builder(context)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .show();
    }

    /**
     * Null until show has been called.
     */
    public AlertDialog getDialog() {
        return dialog;
    }
}

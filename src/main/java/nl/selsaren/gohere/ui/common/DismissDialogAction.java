/*
 * An Rx Action0 that dismisses the dialog given to create when called; BaseActivity uses it as the
 * completion action of the privacy consent call.
 */
package nl.selsaren.gohere.ui.common;

import android.support.v7.app.AlertDialog;

import rx.functions.Action0;

final class DismissDialogAction implements Action0 {
    private final AlertDialog dialog;

    private DismissDialogAction(AlertDialog dialog) {
        this.dialog = dialog;
    }

    static Action0 create(AlertDialog dialog) {
        return new DismissDialogAction(dialog);
    }

    @Override
    public void call() {
        dialog.dismiss();
    }
}

package nl.selsaren.gohere.ui.common;

import android.support.v7.app.d;

import rx.functions.a_2;

/**
 * Callback that dismisses the given dialog when invoked. It holds the dialog for as long as the
 * callback itself is referenced.
 */
final class DismissDialogAction implements a_2 {
    private final d dialog;

    private DismissDialogAction(d dialog) {
        this.dialog = dialog;
    }

    static a_2 create(d dialog) {
        return new DismissDialogAction(dialog);
    }

    @Override
    public void a() {
        dialog.dismiss();
    }
}

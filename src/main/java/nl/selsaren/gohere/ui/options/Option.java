/*
 * Lists the choices an options menu can offer, each tied to the string resource shown as its
 * label.
 */
package nl.selsaren.gohere.ui.options;

import android.support.annotation.StringRes;

import com.radr.app.R;

public enum Option {
    EDIT(R.string.option_edit),
    DELETE(R.string.option_delete);

    private int mTitleRes;

    Option(@StringRes int titleRes) {
        this.mTitleRes = titleRes;
    }

    @StringRes
    public int getTitleRes() {
        return mTitleRes;
    }
}

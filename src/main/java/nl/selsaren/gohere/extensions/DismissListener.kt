package nl.selsaren.gohere.extensions

import android.content.DialogInterface

/**
 * Generic [DialogInterface.OnClickListener] which dismisses the dialog.
 */
internal object DismissListener: DialogInterface.OnClickListener {
    /**
     * Dismisses on any button; which button was pressed is ignored.
     */
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}

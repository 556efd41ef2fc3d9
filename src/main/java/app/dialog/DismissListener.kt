/*
 * Button listener that dismisses its dialog, whichever button was pressed.
 */
package app.dialog

import android.content.DialogInterface

object DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

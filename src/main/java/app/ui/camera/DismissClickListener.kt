/*
 * Stateless dialog button listener that dismisses the dialog whichever button was pressed.
 */
package app.ui.camera

import android.content.DialogInterface

object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, button: Int) {
        dialog.dismiss()
    }
}

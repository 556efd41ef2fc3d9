/*
 * Button listener that dismisses its dialog, whichever button was pressed.
 */
package app.setting

import android.content.DialogInterface

object SettingDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}

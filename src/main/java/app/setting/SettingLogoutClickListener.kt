/*
 * Dialog button listener that asks the settings screen's view model to log out, whichever button
 * was pressed.
 */
package app.setting

import android.content.DialogInterface
import at.calnefen.ui.setting.SettingActivity

class SettingLogoutClickListener(private val activity: SettingActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.viewModel.logout()
    }
}

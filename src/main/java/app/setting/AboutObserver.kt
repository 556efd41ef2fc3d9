package app.setting

import androidx.lifecycle.Observer
import app.main.AboutDialog
import at.calnefen.R
import at.calnefen.ui.setting.AboutActivity

/**
 * True starts the installer; false shows the sync failure text in the dialog.
 */
class AboutObserver(private val activity: AboutActivity, private val dialog: AboutDialog) : Observer<Boolean> {
    override fun onChanged(t: Boolean) {
        if (t) {
            onSyncSucceeded(activity)
        } else {
            dialog.binding.tvMessage.setText(R.string.syncFailed)
        }
    }
}

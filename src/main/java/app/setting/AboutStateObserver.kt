package app.setting

import androidx.lifecycle.Observer
import app.main.LoadingDialog
import at.calnefen.R
import at.calnefen.ui.setting.AboutActivity

/**
 * True runs the success handling and false shows the sync failure text.
 */
class AboutStateObserver(private val activity: AboutActivity, private val dialog: LoadingDialog) : Observer<Boolean> {
    override fun onChanged(t: Boolean) {
        if (t) {
            onSyncSucceeded(activity)
        } else {
            dialog.binding.tvMessage.setText(R.string.syncFailed)
        }
    }
}

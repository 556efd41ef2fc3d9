package app.setting

import androidx.lifecycle.Observer
import app.data.Download
import app.main.LoadingDialog

/**
 * Shows each download progress in the forced-update dialog.
 */
class InviteProgressObserver(private val dialog: LoadingDialog) : Observer<Download.Progress> {
    override fun onChanged(t: Download.Progress) {
        dialog.updateProgress(t)
    }
}

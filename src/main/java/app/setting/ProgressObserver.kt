package app.setting

import androidx.lifecycle.Observer
import app.data.Download
import app.main.AboutDialog

/**
 * Shows each download progress in the update dialog.
 */
class ProgressObserver(private val dialog: AboutDialog) : Observer<Download.Progress> {
    override fun onChanged(t: Download.Progress) {
        dialog.updateProgress(t)
    }
}

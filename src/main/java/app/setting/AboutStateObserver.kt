package app.setting

import androidx.lifecycle.Observer
import app.main.LoadingDialog
import at.calnefen.R
import at.calnefen.ui.setting.AboutActivity

/**
 * Values must be Boolean; true runs the success handling and false shows the sync failure text.
 */
class AboutStateObserver<T>(private val activity: AboutActivity, private val viewModel: LoadingDialog) : Observer<T> {
    override fun onChanged(t: T) {
        if (t as Boolean) {
            onSyncSucceeded(activity)
        } else {
            viewModel.binding.tvMessage.setText(R.string.syncFailed)
        }
    }
}

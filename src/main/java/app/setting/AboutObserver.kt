package app.setting

import androidx.lifecycle.Observer
import app.main.AboutDialog
import at.calnefen.R
import at.calnefen.ui.setting.AboutActivity

/**
 * Expects Boolean values; any other type makes the cast throw ClassCastException.
 */
class AboutObserver<T>(private val activity: AboutActivity, private val viewModel: AboutDialog) : Observer<T> {
    override fun onChanged(t: T) {
        if (t as Boolean) {
            onSyncSucceeded(activity)
        } else {
            viewModel.binding.tvMessage.setText(R.string.syncFailed)
        }
    }
}

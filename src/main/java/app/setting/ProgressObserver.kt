package app.setting

import androidx.lifecycle.Observer
import app.data.Download
import app.main.AboutDialog

/**
 * Every value must be a Download.Progress, or the cast fails.
 */
class ProgressObserver<T>(private val viewModel: AboutDialog) : Observer<T> {
    override fun onChanged(t: T) {
        viewModel.updateProgress(t as Download.Progress)
    }
}

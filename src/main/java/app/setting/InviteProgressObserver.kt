package app.setting

import androidx.lifecycle.Observer
import app.data.Download
import app.main.LoadingDialog

/**
 * Values must be Download.Progress, or the cast throws.
 */
class InviteProgressObserver<T>(private val viewModel: LoadingDialog) : Observer<T> {
    override fun onChanged(t: T) {
        viewModel.updateProgress(t as Download.Progress)
    }
}

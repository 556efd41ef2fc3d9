/*
 * Callback for LoadingDialog that starts the app download through the about screen's view model.
 */
package app.setting

import app.main.LoadingDialog
import at.calnefen.ui.setting.AboutActivity

class AboutLoadingAction(private val activity: AboutActivity) : (LoadingDialog) -> Unit {
    override fun invoke(dialog: LoadingDialog) {
        activity.viewModel.downloadApp()
    }
}

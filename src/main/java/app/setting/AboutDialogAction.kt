/*
 * Callback for AboutDialog that starts the app download through the about screen's view model.
 */
package app.setting

import app.main.AboutDialog
import at.calnefen.ui.setting.AboutActivity

class AboutDialogAction(private val activity: AboutActivity) : (AboutDialog) -> Unit {
    override fun invoke(dialog: AboutDialog) {
        activity.viewModel.downloadApp()
    }
}

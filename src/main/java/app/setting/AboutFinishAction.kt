/*
 * Dialog callback that closes the about screen and ignores the dialog it receives.
 */
package app.setting

import android.app.Dialog
import at.calnefen.ui.setting.AboutActivity

class AboutFinishAction(private val activity: AboutActivity) : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        activity.finish()
    }
}

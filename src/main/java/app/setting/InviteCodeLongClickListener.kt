/*
 * Copies the given invite code to the clipboard on a long press and shows a confirmation toast.
 */
package app.setting

import android.view.View
import at.calnefen.R
import at.calnefen.ui.setting.MyInviteCodeActivity

/**
 * 领取码的长按事件监听器类
 */
class InviteCodeLongClickListener(private val activity: MyInviteCodeActivity, private val inviteCode: String) : View.OnLongClickListener {

    override fun onLongClick(view: View): Boolean {
        activity.copyToClipboard(inviteCode)
        showToast(activity, R.string.copied)
        // Leaving the event unconsumed lets the view's other long-press handling still run.
        return false
    }

}

package at.calnefen.ui.setting

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.setting.FetchInviteCodeTask
import app.setting.InviteCodeLongClickListener
import app.setting.MyInviteCodeDismissListener
import app.setting.MyInviteCodeViewMode
import at.calnefen.R
import kotlinx.coroutines.launch

/**
 * Shows the user's own invitation code; a long press copies it.
 */
class MyInviteCodeActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_invite_code)
        val viewModel = ViewModelProvider(this).get(MyInviteCodeViewMode::class.java)
        val inviteCode = findViewById<TextView>(R.id.invite_code)
        viewModel.inviteCodeLiveData.observe(this) {
            inviteCode.text = it
            inviteCode.setOnLongClickListener(InviteCodeLongClickListener(this, it))
        }
        viewModel.errorMessage.observe(this) {
            AlertDialog.Builder(this).setMessage(it).setPositiveButton(R.string.sure, MyInviteCodeDismissListener).show()
        }
        lifecycleScope.launch { FetchInviteCodeTask(viewModel).run() }
    }

    fun copyToClipboard(text: String) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.my_invite_code), text))
    }
}

package at.calnefen.ui.setting

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.dialog.DismissListener
import app.setting.InputInviteCodeViewModel
import app.setting.SubmitInviteCodeTask
import at.calnefen.R
import kotlinx.coroutines.launch

/**
 * Enters another user's invitation code; both users gain recognitions.
 */
class InputInviteCodeActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_input_invite_code)
        val viewModel = ViewModelProvider(this).get(InputInviteCodeViewModel::class.java)
        val input = findViewById<EditText>(R.id.invite_code_input)
        findViewById<View>(R.id.sure).setOnClickListener {
            lifecycleScope.launch { SubmitInviteCodeTask(viewModel, input.text.toString()).run() }
        }
        viewModel.increaseNumLiveData.observe(this) {
            Toast.makeText(this, getString(R.string.increase_num, it), Toast.LENGTH_SHORT).show()
        }
        viewModel.errorMessage.observe(this) {
            AlertDialog.Builder(this).setMessage(it).setPositiveButton(R.string.sure, DismissListener).show()
        }
    }
}

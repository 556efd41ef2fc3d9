package at.calnefen.ui.feedback

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ui.feedback.FeedbackViewModel
import app.ui.feedback.SubmitFeedbackCoroutine
import at.calnefen.R
import kotlinx.coroutines.launch

/**
 * Sends a note to the backend; closes once it is taken.
 */
class FeedbackActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        val viewModel = ViewModelProvider(this).get(FeedbackViewModel::class.java)
        val edit = findViewById<EditText>(R.id.feedback_edit)
        findViewById<View>(R.id.feedback).setOnClickListener {
            lifecycleScope.launch { SubmitFeedbackCoroutine(viewModel, edit.text.toString())() }
        }
        viewModel.mutableFeedbackResult.observe(this) { result ->
            result ?: return@observe
            Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show()
            if (result.resultCode == "0") finish()
        }
        viewModel.mutableMessage.observe(this) { message ->
            message?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        }
    }
}

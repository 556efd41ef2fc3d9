package at.calnefen.ui.camera

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ui.camera.CameraViewModel
import app.ui.camera.DismissClickListener
import app.ui.camera.RecognizeCoroutine
import at.calnefen.R
import at.calnefen.ui.result.RecognizeResultActivity
import kotlinx.coroutines.launch

/**
 * Picks a picture from the album and has its text recognised.
 */
class CameraActivity : FragmentActivity() {
    private lateinit var viewModel: CameraViewModel

    private val picker = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            lifecycleScope.launch { RecognizeCoroutine(viewModel, uri)() }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera)
        viewModel = ViewModelProvider(this).get(CameraViewModel::class.java)
        findViewById<View>(R.id.album).setOnClickListener { picker.launch("image/*") }
        viewModel.result.observe(this) { result ->
            result?.let { RecognizeResultActivity.start(this, it) }
        }
        viewModel.error.observe(this) { error ->
            error?.let {
                val message = if (it.message == "1") getString(R.string.no_count_left) else it.message
                AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.sure, DismissClickListener).show()
            }
        }
    }
}

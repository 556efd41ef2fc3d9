package at.calnefen.ui.setting

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.main.AboutDialog
import app.main.CheckVersionUpdateTask
import app.main.LoadingDialog
import app.main.MainViewModel
import app.setting.AboutDialogAction
import app.setting.AboutFinishAction
import app.setting.AboutLoadingAction
import app.setting.AboutObserver
import app.setting.AboutStateObserver
import app.setting.InviteProgressObserver
import app.setting.ProgressObserver
import at.calnefen.R
import kotlinx.coroutines.launch

/**
 * The app's version; checks for an update and downloads it.
 */
class AboutActivity : FragmentActivity() {
    lateinit var viewModel: MainViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        viewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        findViewById<TextView>(R.id.version_name).text = packageManager.getPackageInfo(packageName, 0).versionName
        findViewById<View>(R.id.check_update_layer).setOnClickListener {
            lifecycleScope.launch { CheckVersionUpdateTask(viewModel, true).run() }
        }
        viewModel.forceUpdate.observe(this) {
            val dialog = LoadingDialog(this, AboutLoadingAction(this), AboutFinishAction(this))
            viewModel.downloadProgress.observe(this, InviteProgressObserver(dialog))
            viewModel.downloadDone.observe(this, AboutStateObserver(this, dialog))
            dialog.show()
        }
        viewModel.updateData.observe(this) {
            val dialog = AboutDialog(this, it, AboutDialogAction(this))
            viewModel.downloadProgress.observe(this, ProgressObserver(dialog))
            viewModel.downloadDone.observe(this, AboutObserver(this, dialog))
            dialog.show()
        }
        viewModel.messageResId.observe(this) { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        viewModel.error.observe(this) { Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show() }
    }
}

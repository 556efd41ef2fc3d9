package at.calnefen

import android.app.Dialog
import android.content.Intent
import androidx.core.content.FileProvider
import android.widget.TextView
import app.main.AboutDialog
import app.main.LoadingDialog
import at.calnefen.databinding.DialogUpdateBinding
import at.calnefen.ui.setting.AboutActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import kotlin.random.Random

class AboutTest : AppTest() {

    private fun checkUpdate(minVersion: Int, latestVersion: Int): AboutActivity {
        ShadowDialog.reset()
        // FileProvider keeps its roots for the process; each test has its own cache dir
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        backend.minVersionCode = minVersion
        backend.latestVersionCode = latestVersion
        backend.latestVersionName = "1.0.2"
        backend.latestNotes = "识别更快"
        backend.apk = Random.nextBytes(50000)
        val activity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("1.0.1", activity.findViewById<TextView>(R.id.version_name).text.toString())
        click(activity, R.id.check_update_layer)
        return activity
    }

    private fun dialog(): Dialog {
        waitFor { ShadowDialog.getLatestDialog() != null }
        return ShadowDialog.getLatestDialog()
    }

    /** Confirms the dialog and checks the downloaded file, the progress and the installer. */
    private fun download(activity: AboutActivity, binding: DialogUpdateBinding) {
        binding.sure.performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val file = File(activity.externalCacheDir, "app/download.apk")
        assertArrayEquals(backend.apk, file.readBytes())
        assertEquals(100, binding.downloadProgress.progress)
        assertEquals("100%", binding.downloadPercent.text.toString())
        val installer = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals("application/vnd.android.package-archive", installer.type)
        assertTrue(installer.data!!.path!!.endsWith("download.apk"))
    }

    @After
    fun noUpdate() {
        backend.refused.clear()
        backend.minVersionCode = 0
        backend.latestVersionCode = 0
    }

    @Test
    fun optionalUpdateDownloadsAndInstalls() {
        val activity = checkUpdate(0, 102)
        val dialog = dialog() as AboutDialog
        assertEquals(activity.getString(R.string.new_version, "1.0.2") + "\n识别更快", dialog.binding.tvMessage.text.toString())
        download(activity, dialog.binding)
    }

    @Test
    fun forcedUpdateCancelsOrDownloads() {
        val cancelled = checkUpdate(102, 102)
        val first = dialog() as LoadingDialog
        first.binding.cancel.performClick()
        assertTrue(cancelled.isFinishing)

        val activity = checkUpdate(102, 102)
        download(activity, (dialog() as LoadingDialog).binding)
    }

    @Test
    fun noUpdateSaysVersionIsNew() {
        checkUpdate(0, 0)
        waitForToast(app.getString(R.string.msg_version_new))
    }

    @Test
    fun failedDownloadAndFailedForceCheck() {
        backend.refused.add("/downloadLatestApk")
        val activity = checkUpdate(0, 102)
        val dialog = dialog() as AboutDialog
        dialog.binding.sure.performClick()
        waitFor { dialog.binding.tvMessage.text.toString() == activity.getString(R.string.syncFailed) }

        backend.refused.add("/needForceUpdate")
        checkUpdate(102, 102)
        waitForToast("body is null")
        assertTrue(dialog() is AboutDialog)
    }
}

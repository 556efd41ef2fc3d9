/*
 * Sends notes through FeedbackActivity. send() builds the screen, fills in the note and taps send.
 * The tests then check what the stub recorded, that the screen finishes, and the toasts shown for
 * a blank note and for an unreachable host.
 */
package at.calnefen

import android.os.Build
import android.widget.EditText
import at.calnefen.ui.feedback.FeedbackActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric

class FeedbackTest : AppTest() {

    private fun send(text: String): FeedbackActivity {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.feedback_edit).setText(text)
        click(activity, R.id.feedback)
        return activity
    }

    @Test
    fun notesReachTheBackendAndTheScreenCloses() {
        val user = loginAs("writer")
        // The backend is shared by every test in the JVM, so its list is emptied before the exact
        // comparison.
        backend.feedback.clear()
        for (note in listOf("识别很准", "second note")) {
            val activity = send(note)
            waitFor { activity.isFinishing }
        }
        assertEquals(listOf("识别很准", "second note").map {
            mapOf("username" to user.token, "content" to it, "platform" to "Android", "version" to "V1.0.1",
                "brand" to Build.BRAND, "core" to Build.VERSION.RELEASE)
        }, backend.feedback)
    }

    @Test
    fun emptyNoteAndNoBackend() {
        loginAs("writer")
        val activity = send("")
        waitForToast("反馈内容不能为空")
        assertFalse(activity.isFinishing)

        // Port 1 on loopback is expected to refuse the call. The finally block restores
        // backend.url, which every later test reads from the same property.
        System.setProperty("api.host", "http://127.0.0.1:1")
        try {
            send("lost")
            waitForToast(app.getString(R.string.disconnected_from_network))
        } finally {
            System.setProperty("api.host", backend.url)
        }
    }
}

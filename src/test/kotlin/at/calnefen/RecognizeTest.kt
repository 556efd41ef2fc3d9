/*
 * Runs text recognition end to end against the stub, which reads pictures with tesseract. A
 * picture drawn to a PNG is picked in CameraActivity by answering the album request with its file
 * URI. The tests then read the lines RecognizeResultActivity lists, and the rows of MainActivity's
 * history once they have loaded. The cases are a readable picture and its history row, paging of
 * 25 stored entries, and a blank picture or an account with no counts left.
 */
package at.calnefen

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.main.home.HomeLoadMoreListener
import at.calnefen.ui.camera.CameraActivity
import at.calnefen.ui.main.MainActivity
import at.calnefen.ui.main.home.HomeFragment
import at.calnefen.ui.result.RecognizeResultActivity
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

class RecognizeTest : AppTest() {

    private fun picture(vararg lines: String): File {
        // Each line adds 90px to an 80px base, with baselines at 100 + i*90. Two lines give a
        // 900x260 picture with baselines at 100 and 190; no lines give a blank 900x80 picture.
        val image = BufferedImage(900, 80 + lines.size * 90, BufferedImage.TYPE_INT_RGB)
        val graphics = image.createGraphics()
        graphics.color = Color.WHITE
        graphics.fillRect(0, 0, image.width, image.height)
        graphics.color = Color.BLACK
        graphics.font = Font("DejaVu Sans", Font.PLAIN, 48)
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
        lines.forEachIndexed { i, line -> graphics.drawString(line, 40, 100 + i * 90) }
        return File.createTempFile("picture", ".png").also { ImageIO.write(image, "png", it) }
    }

    /** Picks the picture in CameraActivity, handing the picker's result back as the system would. */
    private fun recognize(picture: File): CameraActivity {
        val camera = Robolectric.buildActivity(CameraActivity::class.java).setup().get()
        click(camera, R.id.album)
        val request = shadowOf(camera).nextStartedActivityForResult
        // Dropping the picker intent makes the next started activity the result screen, which the
        // first test waits for.
        shadowOf(camera).clearNextStartedActivities()
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        shadowOf(camera).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        return camera
    }

    private fun shownLines(intent: Intent): List<String> {
        val result = Robolectric.buildActivity(RecognizeResultActivity::class.java, intent).setup().get()
        val list = result.findViewById<ListView>(R.id.recognize_result)
        return (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
    }

    private fun history(): Pair<MainActivity, RecyclerView> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val recycler = main.findViewById<RecyclerView>(R.id.recycler_view)
        // Rows exist only for loaded data, so layout waits until the adapter has filled.
        waitFor { (recycler.adapter as HomeFragment.HomeAdapter).data.isNotEmpty() }
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        return main to recycler
    }

    @Test
    fun pictureTextShowsAndOpensFromHistory() {
        loginAs("reader")
        val camera = recognize(picture("HELLO WORLD", "OCR TEST 42"))
        waitFor { shadowOf(camera).peekNextStartedActivity() != null }
        assertEquals(listOf("HELLO WORLD", "OCR TEST 42"), shownLines(shadowOf(camera).nextStartedActivity))

        val (main, recycler) = history()
        val row = recycler.getChildAt(0)
        // A history row shows each recognised line followed by a newline.
        assertEquals("HELLO WORLD\nOCR TEST 42\n", row.findViewById<TextView>(R.id.content).text.toString())
        row.performClick()
        assertEquals(listOf("HELLO WORLD", "OCR TEST 42"), shownLines(shadowOf(main).nextStartedActivity))
    }

    @Test
    fun historyPagesTwentyAtATimeNewestFirst() {
        val user = loginAs("pager")
        // Ids 1 to 25 go in oldest first. The stub reverses them and takes 20, so the first page
        // is 25 down to 6. The second page holds the remaining 5 down to 1, fewer than 20, after
        // which load-more is expected at End.
        user.history.clear()
        for (id in 1..25) {
            val result = """{"status":"succeeded","analyzeResult":{"readResults":[{"lines":[{"text":"line $id"}]}]}}"""
            user.history.add(mapOf("id" to id, "createTime" to "${1700000000000 + id}", "isSuccess" to "Y", "result" to result, "pictureUrl" to ""))
        }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = main.supportFragmentManager.findFragmentById(R.id.container) as HomeFragment
        val adapter = main.findViewById<RecyclerView>(R.id.recycler_view).adapter as HomeFragment.HomeAdapter
        waitFor { adapter.data.isNotEmpty() }
        assertEquals((25 downTo 6).toList(), adapter.data.map { it.id })

        // The listener is invoked directly instead of scrolling to the end of the list.
        HomeLoadMoreListener(fragment).onLoadMore()
        waitFor { adapter.data.size > 20 }
        assertEquals((25 downTo 1).toList(), adapter.data.map { it.id })
        assertEquals(LoadMoreStatus.End, adapter.loadMoreModule.loadMoreStatus)
    }

    @Test
    fun unreadablePictureAndNoCountLeftShowDialogs() {
        val user = loginAs("blank")
        user.history.clear()
        // A blank picture gives tesseract no text, so the stub records a failed job and a history
        // entry with isSuccess N. That entry shows recognize_error, and clicking it starts
        // nothing.
        recognize(picture())
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertEquals("unknown state", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())

        val (main, recycler) = history()
        val row = recycler.getChildAt(0)
        assertEquals(main.getString(R.string.recognize_error), row.findViewById<TextView>(R.id.content).text.toString())
        row.performClick()
        assertNull(shadowOf(main).nextStartedActivity)

        ShadowAlertDialog.reset()
        // At 0 counts the stub's upload refuses before any recognition runs, which is expected to
        // show no_count_left.
        user.recognitionTimes = 0
        recognize(picture("NOTHING LEFT"))
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(main.getString(R.string.no_count_left), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }
}

package at.calnefen.ui.result

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import at.calnefen.R
import at.calnefen.data.model.MicOCRResult
import com.google.gson.Gson

/**
 * Shows the text of every recognised line, one a row.
 */
class RecognizeResultActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recognize_result)
        val result = Gson().fromJson(intent.getStringExtra(EXTRA_RESULT), MicOCRResult::class.java)
        val lines = result.analyzeResult?.readResults.orEmpty().flatMap { it.lines.orEmpty() }.map { it.text }
        findViewById<ListView>(R.id.recognize_result).adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, lines)
    }

    companion object {
        private const val EXTRA_RESULT = "result"

        fun start(context: Context, result: MicOCRResult) {
            context.startActivity(Intent(context, RecognizeResultActivity::class.java).putExtra(EXTRA_RESULT, Gson().toJson(result)))
        }
    }
}

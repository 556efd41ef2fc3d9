/*
 * Opens the recognition result screen when a history row is tapped.
 */
package app.main.home

import android.view.View
import at.calnefen.data.model.MicOCRResult
import at.calnefen.http.result.RecognizeHistory
import at.calnefen.ui.main.home.HomeFragment
import at.calnefen.ui.result.RecognizeResultActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson

class HistoryItemClickListener(private val fragment: HomeFragment) : OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (adapter.data[position] as? RecognizeHistory)?.let { item ->
            if (item.isSuccess == "Y") {
                val micOCRResult = Gson().fromJson(item.result, MicOCRResult::class.java)
                RecognizeResultActivity.start(fragment.requireContext(), micOCRResult)

            }
        }

    }
}

/*
 * Shows a paged list of recognition history records in a pull-to-refresh RecyclerView. The
 * fragment hands itself to its refresh, load-more and item-click listeners. It then observes two
 * view-model streams: historyState replaces or appends a page and decides whether more pages can
 * follow, while loadFailed stops the spinner and marks load-more as failed. The first page is
 * requested as a refresh at the end of view creation. The nested adapter turns each record's
 * stored JSON result into text, a formatted timestamp and an image.
 */
package at.calnefen.ui.main.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import app.main.home.HistoryItemClickListener
import app.main.home.HomeLoadMoreListener
import app.main.home.HomeRefreshListener
import app.main.home.HomeViewModel
import at.calnefen.R
import at.calnefen.data.model.MicOCRResult
import at.calnefen.databinding.FragmentHomeBinding
import at.calnefen.http.result.RecognizeHistory
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.DraggableModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date

class HomeFragment : Fragment() {
    lateinit var binding: FragmentHomeBinding
    private val adapter = HomeAdapter()
    lateinit var homeViewModel: HomeViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        homeViewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
        val root = inflater.inflate(R.layout.fragment_home, container, false)
        binding = FragmentHomeBinding.bind(root)
        // Lets list items be swiped toward either horizontal edge.
        adapter.draggableModule.itemTouchHelperCallback.setSwipeMoveFlags(ItemTouchHelper.START or ItemTouchHelper.END)
        binding.recyclerView.adapter = adapter
        adapter.setOnItemClickListener(HistoryItemClickListener(this))
        adapter.setEmptyView(R.layout.layout_empty)

        binding.refreshLayout.setOnRefreshListener(HomeRefreshListener(this))

        adapter.loadMoreModule.setOnLoadMoreListener(HomeLoadMoreListener(this))
        // Load-more fires automatically near the list end, and the next line keeps it enabled even
        // when the first page does not fill the screen.
        adapter.loadMoreModule.isAutoLoadMore = true
        adapter.loadMoreModule.isEnableLoadMoreIfNotFullPage = true

        // Every emission clears the refresh spinner; a refresh page replaces the whole list, any
        // other page is appended.
        homeViewModel.historyState.observe(viewLifecycleOwner, Observer {
            binding.refreshLayout.isRefreshing = false
            if (it.refresh) {
                adapter.setList(it.data)
            } else {
                adapter.addData(it.data)
            }
            // A short page marks the end. With pageSize 20, 12 items call loadMoreEnd, while
            // exactly 20 call loadMoreComplete so another page can be requested.
            if (it.data.size < it.pageSize) {
                adapter.loadMoreModule.loadMoreEnd()
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
        })

        homeViewModel.loadFailed.observe(viewLifecycleOwner, Observer {
            binding.refreshLayout.isRefreshing = false
            adapter.loadMoreModule.loadMoreFail()
        })

        // Passing true treats the first load as a refresh, so its result replaces the list.
        homeViewModel.getRecognizeHistory(true)

        return binding.root
    }

    class HomeAdapter : BaseQuickAdapter<RecognizeHistory, BaseViewHolder>(R.layout.item_history), DraggableModule, LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: RecognizeHistory) {
            // Only records flagged "Y" have their result parsed; any other value shows the error
            // string.
            if (item.isSuccess == "Y") {
                val recognizeResult = Gson().fromJson(item.result, MicOCRResult::class.java)
                val content = StringBuilder()
                // Joins the text of every line in every read result, each followed by a newline;
                // null nested lists are skipped, which can leave the text empty.
                recognizeResult.analyzeResult?.readResults?.forEach {
                    it.lines?.forEach {
                        content.append(it.text).append("\n")
                    }
                }
                holder.setText(R.id.content, content)
            } else {
                holder.setText(R.id.content, R.string.recognize_error)
            }
            // createTime must be numeric text in epoch milliseconds, or toLong throws; the date is
            // formatted in the default time zone.
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val time = format.format(Date(item.createTime.toLong()))
            holder.setText(R.id.time, time)
            Glide.with(context).load(item.pictureUrl).into(holder.getView<ImageView>(R.id.pictureUrl));

        }
    }
}

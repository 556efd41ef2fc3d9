/*
 * When the adapter asks for more rows, fetches the next history page with refresh off.
 */
package app.main.home

import at.calnefen.ui.main.home.HomeFragment
import com.chad.library.adapter.base.listener.OnLoadMoreListener

class HomeLoadMoreListener(private val fragment: HomeFragment) : OnLoadMoreListener {
    override fun onLoadMore() {
        // fetch next page
        fragment.homeViewModel.getRecognizeHistory(false)
    }
}

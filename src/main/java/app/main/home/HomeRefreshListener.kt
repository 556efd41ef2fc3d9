/*
 * A swipe-to-refresh gesture asks the fragment's home view model to reload history.
 */
package app.main.home

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import at.calnefen.ui.main.home.HomeFragment

class HomeRefreshListener(private val fragment: HomeFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        fragment.homeViewModel.getRecognizeHistory(refresh = true)
    }
}

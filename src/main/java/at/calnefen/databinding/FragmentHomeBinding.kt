package at.calnefen.databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import at.calnefen.R

/**
 * View binding of fragment_home.
 */
class FragmentHomeBinding(val root: SwipeRefreshLayout) {
    val refreshLayout: SwipeRefreshLayout = root
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)

    companion object {
        fun bind(view: View) = FragmentHomeBinding(view as SwipeRefreshLayout)
    }
}

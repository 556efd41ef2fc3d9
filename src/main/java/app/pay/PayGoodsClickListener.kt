/*
 * Moves the recharge selection to the tapped item by updating the activity's adapter and redrawing
 * it.
 */
package app.pay

import android.view.View
import at.calnefen.R
import at.calnefen.ui.pay.PayActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener

/**
 * 充值项的点击事件
 */
class PayGoodsClickListener(private val activity: PayActivity) : OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.root) {
            val goodsAdapter = activity.goodsAdapter
            // Tapping the item that is already selected skips the redraw. Otherwise every row
            // rebinds, so moving from 0 to 2 clears row 0 and highlights row 2.
            if (goodsAdapter.selectedPosition != position) {
                goodsAdapter.selectedPosition = position
                goodsAdapter.notifyDataSetChanged()
            }
        }
    }
}

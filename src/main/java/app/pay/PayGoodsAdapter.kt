/*
 * Binds each recharge item's name and price and highlights the one item whose position equals
 * selectedPosition. PayGoodsClickListener changes that field and then rebinds the list.
 */
package app.pay

import android.view.View
import at.calnefen.R
import at.calnefen.data.model.PayGoods
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 充值项的数据适配器
 */
class PayGoodsAdapter : BaseQuickAdapter<PayGoods, BaseViewHolder>(R.layout.item_goods) {
    /**
     * Starts at 0, so the first item is shown selected before any tap.
     */
    var selectedPosition = 0

    init {
        val clickViewIds = intArrayOf(
            R.id.root
        )
        // Registers the item root so that taps on it reach the adapter's child click listener.
        addChildClickViewIds(*clickViewIds)
    }

    override fun convert(holder: BaseViewHolder, item: PayGoods) {
        holder.setText(R.id.tv_goods, item.name)
        holder.setText(R.id.tv_price, item.price)
        val root = holder.getView<View>(R.id.root)
        val price = holder.getView<View>(R.id.price)
        // Checked on every bind, so after selectedPosition changes, only a rebind moves the
        // highlight.
        if (selectedPosition == holder.adapterPosition) {
            root.setBackgroundResource(R.drawable.backround_goods_selected)
            price.setBackgroundResource(R.color.textColor1)
        } else {
            root.setBackgroundResource(R.drawable.background_goods)
            price.setBackgroundResource(R.color.background3)
        }
    }
}

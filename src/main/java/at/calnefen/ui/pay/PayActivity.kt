package at.calnefen.ui.pay

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.pay.BuyRecognizeCountTask
import app.pay.PayGoodsAdapter
import app.pay.PayGoodsClickListener
import app.pay.PayOrderTask
import app.pay.PayViewModel
import app.setting.showToast
import at.calnefen.R
import at.calnefen.data.model.PayGoods
import at.calnefen.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.launch
import kotlin.concurrent.thread

/**
 * Buys a pack of recognitions with Alipay or WeChat Pay.
 */
class PayActivity : FragmentActivity() {
    val goodsAdapter = PayGoodsAdapter()
    val payMessageWhat = 1

    /**
     * Takes the Alipay result that PayOrderTask sends from its worker thread.
     */
    val handler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == payMessageWhat) {
            val paid = (msg.obj as? Map<*, *>)?.get("resultStatus") == "9000"
            showToast(this, if (paid) R.string.paid else R.string.not_paid)
        }
        true
    }

    /**
     * 0：支付宝，1：微信支付
     */
    private var payType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        val viewModel = ViewModelProvider(this).get(PayViewModel::class.java)
        findViewById<RecyclerView>(R.id.goods_type_recycler_view).adapter = goodsAdapter
        goodsAdapter.setList(listOf(
            PayGoods(PayGoods.TIMES_1, "1元"),
            PayGoods(PayGoods.TIMES_5, "5元"),
            PayGoods(PayGoods.TIMES_30, "25元"),
            PayGoods(PayGoods.TIMES_80, "60元"),
            PayGoods(PayGoods.TIMES_200, "120元")
        ))
        goodsAdapter.setOnItemChildClickListener(PayGoodsClickListener(this))
        val aliPay = findViewById<CheckBox>(R.id.ali_pay_cb)
        val wxPay = findViewById<CheckBox>(R.id.wx_pay_cb)
        aliPay.setOnClickListener { choose(0, aliPay, wxPay) }
        wxPay.setOnClickListener { choose(1, aliPay, wxPay) }
        findViewById<View>(R.id.buy).setOnClickListener {
            val count = goodsAdapter.data[goodsAdapter.selectedPosition].name.removeSuffix("次").toInt()
            lifecycleScope.launch { BuyRecognizeCountTask(viewModel, payType, count).run() }
        }
        viewModel.aliPayData.observe(this) { thread { PayOrderTask(this, it).run() } }
        viewModel.wxPayData.observe(this) {
            val req = PayReq()
            req.appId = it.appid
            req.partnerId = it.partnerid
            req.prepayId = it.prepayid
            req.packageValue = it.packageName
            req.nonceStr = it.noncestr
            req.timeStamp = it.timestamp
            req.sign = it.sign
            if (!WXAPIFactory.createWXAPI(this, WXEntryActivity.APP_ID).sendReq(req)) {
                showToast(this, R.string.wechat_missing)
            }
        }
        viewModel.messageLiveData.observe(this) { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
    }

    private fun choose(type: Int, aliPay: CheckBox, wxPay: CheckBox) {
        payType = type
        aliPay.isChecked = type == 0
        wxPay.isChecked = type == 1
    }
}

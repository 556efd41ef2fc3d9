/*
 * Buys recognition counts on PayActivity against the stub. payScreen() lays out the goods list,
 * taps one row and checks that the adapter selected it. The tests then read the order the stub
 * recorded and the WeChat pay data held by PayViewModel. They also check the toasts for a
 * logged-out user, an unreachable host and a paid result.
 */
package at.calnefen

import android.os.Message
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.pay.PayViewModel
import app.usercache.AccountStore
import at.calnefen.ui.pay.PayActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric

class PayTest : AppTest() {

    private fun payScreen(selected: Int): PayActivity {
        val activity = Robolectric.buildActivity(PayActivity::class.java).setup().get()
        val recycler = activity.findViewById<RecyclerView>(R.id.goods_type_recycler_view)
        // Rows only exist once the RecyclerView is measured and laid out, so a fixed 1080x1920
        // pass is done by hand. Five goods rows are expected.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 1920)
        assertEquals(5, recycler.childCount)
        recycler.getChildAt(selected).performClick()
        assertEquals(selected, activity.goodsAdapter.selectedPosition)
        return activity
    }

    @Test
    fun alipayOrderIsNotPaid() {
        val user = loginAs("alipayer")
        click(payScreen(1), R.id.buy)
        waitForToast(app.getString(R.string.not_paid))
        val order = backend.orders.last()
        assertEquals(user, order.user)
        assertEquals(5, order.times)
        assertEquals("alipay", order.payType)
    }

    @Test
    fun weChatPayOrderReachesTheSdk() {
        val user = loginAs("wxpayer")
        val activity = payScreen(2)
        click(activity, R.id.wx_pay_cb)
        click(activity, R.id.buy)
        waitForToast(app.getString(R.string.wechat_missing))
        val order = backend.orders.last()
        assertEquals(listOf(user, 30, "wxpay"), listOf(order.user, order.times, order.payType))
        // ViewModelProvider for the activity returns the PayViewModel it already holds, so
        // wxPayData is the stub's answer. In that answer, prepayid is "wx" plus the order id.
        val data = ViewModelProvider(activity).get(PayViewModel::class.java).wxPayData.value!!
        assertEquals("wx" + order.id, data.prepayid)
        assertEquals("Sign=WXPay", data.packageName)
    }

    @Test
    fun notLoggedInFailedAnswerAndPaidResult() {
        // clearLogin leaves no token, so the purchase must stop before any order reaches the stub.
        runBlocking { AccountStore.clearLogin("") }
        val orders = backend.orders.size
        val activity = payScreen(0)
        click(activity, R.id.buy)
        waitForToast(app.getString(R.string.unLogin))
        assertEquals(orders, backend.orders.size)

        loginAs("offline")
        System.setProperty("api.host", "http://127.0.0.1:1")
        try {
            click(activity, R.id.buy)
            waitForToast(app.getString(R.string.networkError))
        } finally {
            System.setProperty("api.host", backend.url)
        }

        // Posts a message with the activity's payMessageWhat and a result map straight to its
        // handler. resultStatus 9000 is expected to give the paid toast.
        activity.handler.sendMessage(Message().apply {
            what = activity.payMessageWhat
            obj = mapOf("resultStatus" to "9000")
        })
        waitForToast(app.getString(R.string.paid))
    }
}

/*
 * Hands the order string to the Alipay SDK and posts the returned result to the activity's
 * handler, tagged with payMessageWhat so the handler can tell this message apart.
 */
package app.pay

import android.os.Message
import at.calnefen.http.result.GetRecCountAliPayResult
import at.calnefen.ui.pay.PayActivity
import com.alipay.sdk.app.PayTask

class PayOrderTask(private val activity: PayActivity, private val data: GetRecCountAliPayResult.Data) {

    fun run() {
        val payTask = PayTask(activity)
        val result = payTask.payV2(data.orderInfo, true)
        activity.handler.sendMessage(Message().apply {
            what = activity.payMessageWhat
            obj = result
        })
    }
}

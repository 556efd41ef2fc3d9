/*
 * Holds the LiveData that BuyRecognizeCountTask fills: a text message for errors, and payment data
 * for Alipay or WeChat.
 */
package app.pay

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import at.calnefen.http.result.GetRecCountAliPayResult
import at.calnefen.http.result.GetRecCountWXPayResult

class PayViewModel : ViewModel() {
    val messageLiveData = MutableLiveData<String>()
    val aliPayData = MutableLiveData<GetRecCountAliPayResult.Data>()
    val wxPayData = MutableLiveData<GetRecCountWXPayResult.Data>()
}

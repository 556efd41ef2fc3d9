/*
 * Starts a purchase of recognition counts for the stored account and posts the server's payment
 * data to PayViewModel. run first requires a non-empty stored username. It then picks the Alipay
 * or WeChat endpoint by type, sends the account and count, and writes a good result into
 * aliPayData or wxPayData. Login, empty-body and network errors go to messageLiveData. run sets
 * LiveData through value, which LiveData allows only on the main thread, so it must be started
 * from a main-thread coroutine; only the blocking request moves to the IO dispatcher.
 */
package app.pay

import app.network.ApiConfig
import app.network.PayApi
import app.context.getString
import app.usercache.AccountStore
import at.calnefen.R
import retrofit2.Retrofit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 购买识别次数的支付任务类
 */
class BuyRecognizeCountTask internal constructor(
    private val viewModel: PayViewModel,
    private val type: Int,
    private val recognizeCount: Int
) {

    suspend fun run() {
        val username = AccountStore.getString("username")
        // An empty stored username means no login, so no request is built.
        if (username.isEmpty()) {
            viewModel.messageLiveData.value = getString(R.string.unLogin)
            return
        }
        // Any exception from building or executing either request ends as the same network error
        // message.
        try {
            // 0：支付宝，1：微信支付
            if (type == 0) {
                val retrofit = Retrofit.Builder()
                    .baseUrl("https://api.example/pay/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(ApiConfig.client)
                    .build()
                val payApi = retrofit.create(PayApi::class.java)
                val account = username
                // The count is sent as text, so 30 becomes "30".
                val num = recognizeCount.toString()
                // execute() is a blocking call, so it runs on the IO dispatcher.
                val response = withContext(Dispatchers.IO) { payApi.submitAliRecognitionTimes(account, num).execute() }
                val body = response.body()
                // Retrofit gives a null body for a non-2xx response, so that case also ends here.
                if (body == null) {
                    viewModel.messageLiveData.value = "body is null"
                } else if (body.code == 0 && body.data != null) {
                    viewModel.aliPayData.value = body.data
                }
            } else if (type == 1) {
                val retrofit = Retrofit.Builder()
                    .baseUrl("https://api.example/pay/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(ApiConfig.client)
                    .build()
                val payApi = retrofit.create(PayApi::class.java)
                val account = username
                val num = recognizeCount.toString()
                // This is the same blocking call as in the Alipay branch, also moved to IO.
                val response = withContext(Dispatchers.IO) { payApi.submitWxRecognitionTimes(account, num).execute() }

                val body = response.body()
                if (body == null) {
                    viewModel.messageLiveData.value = "body is null"
                } else if (body.code == 0 && body.data != null) {
                    viewModel.wxPayData.value = body.data
                }
            }
        } catch (e: Exception) {
            viewModel.messageLiveData.value = getString(R.string.networkError)
        }

    }

}

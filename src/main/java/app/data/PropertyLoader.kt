/*
 * Fetches the pay property record of the currently stored account from the billing service and
 * returns it as Success, or as Failure on a missing body or any exception.
 */
package app.data

import app.network.ApiConfig
import app.network.PayApi
import app.usercache.AccountStore
import at.calnefen.http.result.PayPropertyResult
import retrofit2.Retrofit
import retrofit2.awaitResponse
import retrofit2.converter.gson.GsonConverterFactory

class  PropertyLoader(){

    suspend fun execute():ApiResult<PayPropertyResult> {
        try {
            val retrofit = Retrofit.Builder()
                .baseUrl("https://billing.example/pay/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(ApiConfig.client)
                .build()
            val payApi = retrofit.create(PayApi::class.java)


            // The name is read from AccountStore when execute runs, not when the loader is built,
            // so it reflects the account stored at call time.
            val userName = AccountStore.getName()
            val resp = payApi.getProperty(userName).awaitResponse()
            val body = resp.body()
            if (body != null)
                return ApiResult.Success<PayPropertyResult>(body)
            else
                return ApiResult.Failure(RuntimeException("body is null"))
        } catch (e: Exception) {

            return ApiResult.Failure(e)
        }

    }
}

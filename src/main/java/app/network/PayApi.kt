/*
 * Retrofit interface for buying recognition times through two payment channels and for reading the
 * user's payment properties. The times count is sent as a string query parameter, and each channel
 * decodes into its own result type.
 */
package app.network

import at.calnefen.http.result.GetRecCountAliPayResult
import at.calnefen.http.result.GetRecCountWXPayResult
import at.calnefen.http.result.PayPropertyResult
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PayApi {
    @POST("wxpay/recognitionTimes")
    fun submitWxRecognitionTimes(
        @Query("username") username: String,
        @Query("times") times: String
    ): Call<GetRecCountWXPayResult>

    @POST("alipay/recognitionTimes")
    fun submitAliRecognitionTimes(
        @Query("username") username: String,
        @Query("times") times: String
    ): Call<GetRecCountAliPayResult>

    @GET("property")
    fun getProperty(
        @Query("username") username: String
    ): Call<PayPropertyResult>
}

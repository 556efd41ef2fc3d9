/*
 * Retrofit interface for WeChat's OAuth token exchange and user info lookup. Both calls return a
 * raw ResponseBody, leaving parsing to the caller, and send their credentials as query parameters.
 */
package app.network

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query

interface WeChatApi {
    @POST("sns/oauth2/access_token")
    fun getAccessToken(
        @Query("appid") appid: String,
        @Query("secret") secret: String,
        @Query("code") code: String,
        @Query("grant_type") grant_type: String
    ): Call<ResponseBody>

    @POST("sns/userinfo")
    fun getUserInfo(
        @Query("access_token") access_token: String,
        @Query("openid") openid: String
    ): Call<ResponseBody>
}

/*
 * Sends the login request for one account to the OCR service and maps the reply into an ApiResult.
 */
package app.data

import app.network.ApiConfig
import app.network.CalneFenApi
import at.calnefen.http.result.LoginResult
import retrofit2.Retrofit
import retrofit2.awaitResponse
import retrofit2.converter.gson.GsonConverterFactory

class LoginRetryRequest(val account: String) {
    suspend fun execute():ApiResult<LoginResult>{

        try {
            // A new Retrofit instance is built on every call and shares only ApiConfig.client.
            // Retrofit accepts the base URL only because it ends with a slash.
            val retrofit = Retrofit.Builder()
                .baseUrl("https://ocr-api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(ApiConfig.client)
                .build()

            val calneFenApi = retrofit.create(CalneFenApi::class.java)
            val resp = calneFenApi.loginAuth(account).awaitResponse()
            val body = resp.body()?:return ApiResult.Failure(RuntimeException("body is null"))

            return ApiResult.Success(body)
        }catch (e: Exception) {
            // Network and conversion errors are returned as Failure, so callers branch on the
            // result and never need try/catch.
            return ApiResult.Failure(e)
        }

    }
}

/*
 * Asks the OCR service for the invitation code that belongs to a token and returns the parsed body
 * as Success, or a Failure when no body arrives or anything throws.
 */
package app.data

import app.network.ApiConfig
import app.network.CalneFenApi
import at.calnefen.http.result.InviteCodeResult
import retrofit2.Retrofit
import retrofit2.awaitResponse
import retrofit2.converter.gson.GsonConverterFactory

class FetchInviteCodeCoroutine(val token: String) {

    suspend fun execute():ApiResult<InviteCodeResult>{

        try {
            val retrofit = Retrofit.Builder()
                .baseUrl("https://ocr-api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(ApiConfig.client)
                .build()

            val calneFenApi = retrofit.create(CalneFenApi::class.java)
            val resp = calneFenApi.getMyInvitationCode(token).awaitResponse()
            // Retrofit gives a null body for non-2xx replies or an empty body, so those cases
            // become a Failure instead of an exception.
            val body = resp.body()?:return ApiResult.Failure(RuntimeException("body is null"))

            return ApiResult.Success(body)
        }catch (e: Exception) {
            return ApiResult.Failure(e)
        }

    }
}

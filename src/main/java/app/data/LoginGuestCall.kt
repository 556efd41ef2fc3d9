/*
 * Logs in as a guest under the given guestId and returns the decoded LoginResult as Success. A
 * null body or any thrown exception becomes Failure, so callers never see an exception.
 */
package app.data

import at.calnefen.http.result.LoginResult
import app.network.ApiConfig
import app.network.CalneFenApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class LoginGuestCall(private val guestId: String) {

	suspend operator fun invoke(): ApiResult<LoginResult> = try {
		with(Retrofit.Builder()) {
			baseUrl("https://api.service.example/")
			addConverterFactory(GsonConverterFactory.create())
			client(ApiConfig.client)
		}.build().let {
			it.create(CalneFenApi::class.java)
		}.guestLogin(guestId).execute().body()?.let {
			ApiResult.Success(it)
		} ?: ApiResult.Failure(RuntimeException("body is null"))
	} catch (e: Exception) {
		ApiResult.Failure(e)
	}

}

/*
 * Submits an invite code on behalf of the user identified by userToken. A decoded reply becomes
 * Success. A null body or any exception becomes Failure.
 */
package app.data

import at.calnefen.http.result.SubmitInviteCodeResult
import app.network.ApiConfig
import app.network.CalneFenApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class SubmitInviteCodeCall(private val inviteCode: String, private val userToken: String) {

	suspend operator fun invoke(): ApiResult<SubmitInviteCodeResult> = try {
		with(Retrofit.Builder()) {
			baseUrl("https://api.service.example/")
			addConverterFactory(GsonConverterFactory.create())
			client(ApiConfig.client)
		}.build().let {
			it.create(CalneFenApi::class.java)
		}.submitInvitationCode(userToken, inviteCode).execute().body()?.let {
			ApiResult.Success(it)
		} ?: ApiResult.Failure(RuntimeException("body is null"))
	} catch (e: Exception) {
		ApiResult.Failure(e)
	}

}

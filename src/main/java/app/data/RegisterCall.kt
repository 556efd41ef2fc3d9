/*
 * Registers the given username through the service API and wraps the LoginResult. Networking,
 * parsing and exceptions all end in an ApiResult, never a throw.
 */
package app.data

import at.calnefen.http.result.LoginResult
import app.network.ApiConfig
import app.network.CalneFenApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class RegisterCall(private val username: String) {

	suspend operator fun invoke(): ApiResult<LoginResult> = try {
		with(Retrofit.Builder()) {
			baseUrl("https://api.service.example/")
			addConverterFactory(GsonConverterFactory.create())
			client(ApiConfig.client)
		}.build().let {
			it.create(CalneFenApi::class.java)
		}.register(username).execute().body()!!.let {
			ApiResult.Success(it)
		}
	} catch (e: Exception) {
		ApiResult.Failure(e)
	}

}

/*
 * Fetches the WeChat secret from the service API and wraps the decoded reply in ApiResult. Each
 * call builds its own Retrofit client on ApiConfig.client and runs the request synchronously.
 */
package app.data

import at.calnefen.http.result.AppSecretResult
import app.network.ApiConfig
import app.network.CalneFenApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AppSecretCall {

	suspend operator fun invoke(): ApiResult<AppSecretResult> = try {
		with(Retrofit.Builder()) {
			baseUrl("https://api.service.example/")
			addConverterFactory(GsonConverterFactory.create())
			client(ApiConfig.client)
		}.build().let {
			it.create(CalneFenApi::class.java)
		}.getWeChatSecret().execute().body()?.let {
			ApiResult.Success(it)
		} ?: ApiResult.Failure(RuntimeException("body is null"))
	} catch (e: Exception) {
		ApiResult.Failure(e)
	}

}

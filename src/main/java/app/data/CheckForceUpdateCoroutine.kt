/*
 * Asks the server whether this app version on this platform must be updated, and returns the
 * decoded reply as ApiResult.Success. Any thrown exception or missing body becomes
 * ApiResult.Failure. Each run builds a new Retrofit instance and shares only ApiConfig.client.
 */
package app.data

import app.network.ApiConfig
import app.network.ApiService
import at.calnefen.http.result.ForceUpdateResult
import retrofit2.Retrofit
import retrofit2.awaitResponse
import retrofit2.converter.gson.GsonConverterFactory

class CheckForceUpdateCoroutine(private val appVersion: String, private val platform: String) {
    suspend fun run(): ApiResult<ForceUpdateResult> {
        return try {
            val retrofit: Retrofit = Retrofit.Builder()
                    .baseUrl("https://api.service.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(ApiConfig.client)
                    .build()
            val apiService: ApiService = retrofit.create(ApiService::class.java)
            // Retrofit's body() is null for a non-2xx response, so an HTTP error ends as the "body
            // is null" failure, not as an exception.
            val result = apiService.needForceUpdate(appVersion, platform).awaitResponse().body()
            result?.let {
                ApiResult.Success(result)
            } ?: ApiResult.Failure(RuntimeException("body is null"))
        } catch (e: Exception) {
            ApiResult.Failure(e)
        }
    }
}

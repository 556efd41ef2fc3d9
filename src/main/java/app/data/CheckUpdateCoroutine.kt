/*
 * Asks the server whether a newer version than the given one exists, and wraps the reply in
 * ApiResult. A missing body or any exception becomes Failure. Each call builds a new Retrofit
 * instance on ApiConfig.client.
 */
package app.data

import app.network.ApiConfig
import app.network.ApiService
import at.calnefen.http.result.VersionUpdateResult
import retrofit2.Retrofit
import retrofit2.awaitResponse
import retrofit2.converter.gson.GsonConverterFactory

class CheckUpdateCoroutine(private val version: String) {
    suspend fun run(): ApiResult<VersionUpdateResult> {
        return try {
            val retrofit: Retrofit = Retrofit.Builder()
                    .baseUrl("https://api.service.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(ApiConfig.client)
                    .build()
            val apiService: ApiService = retrofit.create(ApiService::class.java)
            // An unsuccessful HTTP status leaves body() null, which is reported as the "body is
            // null" failure.
            val result = apiService.existUpdatedVersion(version).awaitResponse().body()
            result?.let {
                ApiResult.Success(result)
            } ?: ApiResult.Failure(RuntimeException("body is null"))
        } catch (e: Exception) {
            ApiResult.Failure(e)
        }
    }
}

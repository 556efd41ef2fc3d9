/*
 * Retrofit interface for a streamed download from any absolute URL and two update checks.
 * @Streaming lets the caller read fetchUrl's body without Retrofit buffering it in memory first.
 */
package app.network

import at.calnefen.http.result.ForceUpdateResult
import at.calnefen.http.result.VersionUpdateResult
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ApiService {
    @GET
    @Streaming
    fun fetchUrl(@Url url: String): Call<ResponseBody>

    @GET("needForceUpdate")
    fun needForceUpdate(
        @Query("versionCode") version: String,
        @Query("platform") platform: String
    ): Call<ForceUpdateResult>

    @GET("existUpdatedVersion")
    fun existUpdatedVersion(
        @Query("versionCode") version: String
    ): Call<VersionUpdateResult>
}

/*
 * Requests the latest APK for a username and passes the response stream to DownloadCoroutine.
 * Progress, completion and a bad response are reported only through the listener. Exceptions from
 * building or awaiting the request are not caught here and reach the caller.
 */
package app.data

import app.network.ApiConfig
import app.network.ApiService
import app.network.error.ApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.awaitResponse
import retrofit2.converter.gson.GsonConverterFactory

class DownloadApkCoroutine(private val download: Download, private val username: String, private val listener: Download.Listener) {
    suspend fun run()  {
        val retrofit = Retrofit.Builder()
                .baseUrl("https://api.service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(ApiConfig.client)
                .build()
        val apiService = retrofit.create(ApiService::class.java)
        val url = "https://api.service.example/" + "downloadLatestApk?username=$username"
        val resp = apiService.fetchUrl(url).awaitResponse()
        val body = resp.body()
        if (resp.isSuccessful && body != null) {
            // OkHttp returns -1 when the length is unknown, and that -1 is passed on unchanged as
            // the progress total.
            val total = body.contentLength()
            // The blocking file copy runs on Dispatchers.IO, and run suspends until the copy has
            // finished.
            withContext(Dispatchers.IO) {
                DownloadCoroutine(download, body.byteStream(), listener, total).run()
            }
        } else {
            listener.onError(ApiException("server connect failed"))
        }
    }
}

/*
 * Loads the first page of the user's scan history, at most 20 items. The id of the last item is
 * stored in the repository for later paging. A null body and any exception both become Failure.
 */
package app.data

import app.network.ApiConfig
import app.network.CalneFenApi
import app.main.home.HistoryState
import at.calnefen.http.result.RecognizeHistory
import retrofit2.Retrofit
import retrofit2.awaitResponse
import retrofit2.converter.gson.GsonConverterFactory

class GetRecHistoryCoroutine(private val repository: RecognizeRepository, private val username: String) {
    suspend fun run(): ApiResult<HistoryState> {
        return try {
            val retrofit = Retrofit.Builder()
                .baseUrl("https://api.service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(ApiConfig.client)
                .build()
            val calneFenApi = retrofit.create(CalneFenApi::class.java)
            // An empty string and the page size 20 are passed as text; HistoryState below repeats
            // the same 20.
            val call = calneFenApi.getMyScanHistory(username, "", 20.toString())
            val items: List<RecognizeHistory>? = call.awaitResponse().body()
            if (items == null) {
                ApiResult.Failure (
                    RuntimeException("response body null")
                )
            } else {
                if (items.isNotEmpty())
                    // Example: for items with ids a, b, c, lastId becomes c. An empty list leaves
                    // lastId as it was from any earlier load.
                    repository.lastId = items[items.size - 1].id
                ApiResult.Success(
                    HistoryState(items, 20, true)
                )
            }
        } catch (e: Exception) {
            ApiResult.Failure(e)
        }
    }
}

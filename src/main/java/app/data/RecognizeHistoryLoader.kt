/*
 * Loads one page of scan history and advances a paging cursor kept in RecognizeRepository. lastId
 * is sent with a page size of 20. After a non-empty page, lastId becomes the id of that page's
 * last item, so the next call continues from there.
 */
package app.data

import app.main.home.HistoryState
import app.network.ApiConfig
import app.network.CalneFenApi
import at.calnefen.http.result.RecognizeHistory
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.awaitResponse
import retrofit2.converter.gson.GsonConverterFactory

class RecognizeHistoryLoader(val state: RecognizeRepository,val token:String) {

    suspend fun execute(): ApiResult<HistoryState> {

        return try {
            val retrofit = Retrofit.Builder()
                .baseUrl("https://ocr-api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(ApiConfig.client)
                .build()

            val calneFenApi = retrofit.create(CalneFenApi::class.java)

            // Both query values travel as strings. A fresh repository sends lastId "0" and
            // pageSize "20".
            val histResp: Response<List<RecognizeHistory>> = calneFenApi.getMyScanHistory(token, lastId = state.lastId.toString(), pageSize = 20.toString()).awaitResponse()
            val result = histResp.body();
            if (result == null) {
                return ApiResult.Failure(RuntimeException("response body null"))
            }
            // An empty page leaves lastId unchanged, so calling again requests the same position.
            if (!result.isEmpty()) {
                state.lastId = result.get(result.size-1).id
            }
            val historyState = HistoryState(result, 20, false)


            return ApiResult.Success(historyState)
        } catch (e: java.lang.Exception) {
            ApiResult.Failure(e)
        }

    }
}

/*
 * Polls the OCR service for the result of one upload request until the service reports success, an
 * unexpected status, or a timeout. Each "running" reply waits 500 ms and then runs a fresh poller
 * with the same repository. The deadline is therefore measured from RecognizeRepository.startTime,
 * which the uploader sets before the first poll, and not from any single poll.
 */
package app.data

import android.util.Log
import app.network.ApiConfig
import app.network.CalneFenApi
import at.calnefen.data.model.MicOCRResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.awaitResponse
import retrofit2.converter.gson.GsonConverterFactory

class RecognizeResultPoller(val state: RecognizeRepository,val username:String,val requestId:String) {


        suspend fun execute():ApiResult<MicOCRResult> {
            return try {
                val retrofit = Retrofit.Builder()
                    .baseUrl("https://ocr-api.example/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(ApiConfig.client)
                    .build()

                val calneFenApi = retrofit.create(CalneFenApi::class.java)
                val ocrResultResp: Response<MicOCRResult> = calneFenApi.getOcrResult(username, requestId).awaitResponse()
                val result = ocrResultResp.body()
                if (result == null) {
                    ApiResult.Failure(RuntimeException("response body null"))
                } else {
                    // Every reply's status is logged at error level under the tag "result".
                    Log.e("result", result.status)
                    // Only the exact strings "succeeded" and "running" are recognised. Any other
                    // status ends polling with an "unknown state" Failure.
                    when (result.status) {
                        "succeeded" -> {
                            ApiResult.Success(result)
                        }
                        "running" -> {
                            // Still processing: poll again after a short delay until the timeout is reached
                            val currTime = System.currentTimeMillis()
                            // Example: with startTime at t, a "running" reply seen at t+9,800 ms
                            // waits and polls again, while one seen at t+10,100 ms returns the
                            // timeout Failure.
                            if (currTime - state.startTime > 10000) {
                                return ApiResult.Failure(RuntimeException("get result time out"))
                            }
                            delay(500)
                            withContext(Dispatchers.IO) {
                                // The nested call's result becomes this branch's value, so the
                                // final outcome passes back through every level. Each retry adds
                                // one call depth and builds a new Retrofit instance.
                                return@withContext RecognizeResultPoller(state,username, requestId).execute()
                            }
                        }
                        else-> ApiResult.Failure(RuntimeException("unknown state"))
                    }
                }

            } catch (e: Exception) {
                ApiResult.Failure(e)
            }

        }
    }

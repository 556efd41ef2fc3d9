/*
 * Uploads an image for OCR and, if the service accepts it, waits for the recognized text. The
 * image is read fully through the content resolver and sent as a multipart form together with the
 * user name. On result code "0", startTime is stamped on the shared repository and the returned
 * requestId is handed to RecognizeResultPoller.
 */
package app.data

import android.net.Uri
import app.network.ApiConfig
import app.network.CalneFenApi
import at.calnefen.data.model.MicOCRResult
import at.calnefen.http.result.UploadToRecResult
import app.context.AppContextHolder
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.awaitResponse
import retrofit2.converter.gson.GsonConverterFactory

class RecognizeUploader(val state: RecognizeRepository,val imageUri: Uri,val userName:String) {

    suspend fun execute(): ApiResult<MicOCRResult> {
        val app = AppContextHolder.context
        // A null stream gives Failure. Exceptions thrown while opening or reading the file happen
        // before the try block and reach the caller.
        val inputStream = app.contentResolver.openInputStream(imageUri) ?: return ApiResult.Failure(RuntimeException("not found file"))
        // use closes the stream even if reading fails. The whole image is held in memory as one
        // byte array.
        val imageBytes = inputStream.use { it.readBytes() }
        val fileBody: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), imageBytes)

        return try {
            // A random UUID serves as the multipart boundary. The file part is sent with an empty
            // file name.
            val builder = MultipartBody.Builder(UUID.randomUUID().toString()).setType(MultipartBody.FORM)
                .addFormDataPart("username", userName)
                .addFormDataPart("file", "", fileBody)


            val retrofit = Retrofit.Builder()
                .baseUrl("https://ocr-api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(ApiConfig.client)
                .build()

            val calneFenApi = retrofit.create(CalneFenApi::class.java)
            val requestResp: Response<UploadToRecResult> = calneFenApi.uploadReadFile(builder.build()).awaitResponse()
            val result: UploadToRecResult? = requestResp.body()
            if (result == null) {
                return ApiResult.Failure(RuntimeException("response body null"))
            }
            if (result.resultCode == "0") {
                // startTime must be set before polling begins, because the poller's 10-second
                // timeout counts from this moment.
                state.startTime = System.currentTimeMillis()

                return withContext(Dispatchers.IO) {
                    return@withContext RecognizeResultPoller(state,userName, requestId = result.requestId).execute()
                }

            } else if (result.resultCode == "1") {
                // Code "1" yields a Failure whose message is just "1". Any other code uses the
                // server's message text.
                return ApiResult.Failure(RuntimeException("1"))
            } else
                return ApiResult.Failure(RuntimeException(result.message))

        } catch (e: Exception) {
            // Errors from building the request, the upload call or the poll are returned as
            // Failure and not thrown.
            ApiResult.Failure(e)
        }

    }
}

/*
 * Retrofit interface for account, recognition, invitation, history, feedback and secret endpoints.
 * Each method returns an unexecuted Call that the caller runs or enqueues. Apart from
 * uploadReadFile's body, every argument travels as a URL query parameter, even on POST.
 */
package app.network

import at.calnefen.data.model.MicOCRResult
import at.calnefen.http.result.AppSecretResult
import at.calnefen.http.result.FeedbackResult
import at.calnefen.http.result.InviteCodeResult
import at.calnefen.http.result.LoginResult
import at.calnefen.http.result.RecognizeHistory
import at.calnefen.http.result.SubmitInviteCodeResult
import at.calnefen.http.result.UploadToRecResult
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CalneFenApi {
    /**
     * Guest login is keyed by a client-supplied unique id. Register and loginAuth below take a
     * WeChat id instead, and all three decode into LoginResult.
     */
    @POST("guestLogin")
    fun guestLogin(
        @Query("uniqueId") uniqueId: String
    ): Call<LoginResult>

    @POST("register")
    fun register(
        @Query("weChatId") weChatId: String
    ): Call<LoginResult>

    @GET("loginAuth")
    fun loginAuth(
        @Query("weChatId") weChatId: String
    ): Call<LoginResult>

    @POST("uploadReadFile")
    fun uploadReadFile(
        @Body uploadFile: RequestBody
    ): Call<UploadToRecResult>

    @GET("getOCRResult")
    fun getOcrResult(
        @Query("username") username: String,
        @Query("requestId") requestId: String
    ): Call<MicOCRResult>

    @GET("getMyInvitationCode")
    fun getMyInvitationCode(
        @Query("username") username: String
    ): Call<InviteCodeResult>

    @POST("submitInvitationCode")
    fun submitInvitationCode(
        @Query("username") username: String,
        @Query("invitationCode") invitationCode: String
    ): Call<SubmitInviteCodeResult>

    /**
     * lastId and pageSize are passed as strings, so callers format numbers themselves. The
     * response decodes to a bare list rather than a wrapper object.
     */
    @GET("getMyScanHistory")
    fun getMyScanHistory(
        @Query("username") username: String,
        @Query("lastId") lastId: String,
        @Query("pageSize") pageSize: String
    ): Call<List<RecognizeHistory>>

    /**
     * The feedback text is sent as a query parameter next to the device details, so long content
     * lengthens the URL.
     */
    @POST("feedback")
    fun submitFeedback(
        @Query("username") username: String,
        @Query("content") content: String,
        @Query("platform") platform: String,
        @Query("version") version: String,
        @Query("brand") brand: String,
        @Query("core") core: String
    ): Call<FeedbackResult>

    @GET("weChatSecret")
    fun getWeChatSecret(): Call<AppSecretResult>
}

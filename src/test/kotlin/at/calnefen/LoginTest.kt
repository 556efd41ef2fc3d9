/*
 * Covers sign-in and sign-out against the stub. The tests drive account login from SettingActivity
 * through LoginActivity, WeChat login by feeding WXEntryActivity a response, logout onto a fresh
 * guest account, failing WeChat and login calls, and the auth interceptor on ApiConfig's client.
 * loginFromSetting plays the system's part: it builds the started LoginActivity from the recorded
 * intent and hands its result back to the settings screen.
 */
package at.calnefen

import android.app.Activity
import android.content.Intent
import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import app.data.ApiResult
import app.data.WeChatAccessTokenCall
import app.data.WeChatUserInfoCall
import app.network.ApiConfig
import app.ui.login.LoginCoroutine
import app.ui.login.LoginViewModel
import app.data.AppRepository
import app.usercache.AccountStore
import app.wxentry.WXEntryViewModel
import app.wxentry.login
import at.calnefen.ui.login.LoginActivity
import at.calnefen.ui.setting.SettingActivity
import at.calnefen.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

class LoginTest : AppTest() {

    private fun storedName() = runBlocking { AccountStore.getString("username") }

    /** Logs in from SettingActivity through LoginActivity and hands the result back. */
    private fun loginFromSetting(setting: SettingActivity, name: String) {
        click(setting, R.id.login)
        // Robolectric records the started LoginActivity instead of launching it. The test builds
        // the activity from that intent and later returns RESULT_OK with receiveResult.
        val request = shadowOf(setting).nextStartedActivityForResult
        val login = Robolectric.buildActivity(LoginActivity::class.java, request.intent).setup().get()
        login.findViewById<EditText>(R.id.username).setText(name)
        click(login, R.id.login)
        waitFor { login.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        shadowOf(setting).receiveResult(request.intent, Activity.RESULT_OK, null)
        waitFor { setting.findViewById<TextView>(R.id.username).text.toString() == name }
    }

    @Test
    fun accountLoginRegistersFirstThenLogsIn() {
        // The stub's newUser reads startCount, so the account made here starts with 7. The value
        // is set back to the default of 10 at the end of the test.
        backend.startCount = 7
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val name = "alice" + System.nanoTime()
        loginFromSetting(setting, name)
        val user = backend.user(name)!!
        assertEquals(user.token, AccountStore.getCachedToken())
        waitFor { setting.findViewById<TextView>(R.id.rest_count).text.toString() == setting.getString(R.string.rest_count, 7, 0f) }

        runBlocking { AccountStore.clearLogin("") }
        val firstToken = user.token
        loginFromSetting(setting, name)
        // The stub's /loginAuth gives the same User object a new token, so user.token moves away
        // from firstToken and the stored token follows it.
        assertNotEquals(firstToken, user.token)
        assertEquals(user.token, AccountStore.getCachedToken())
        backend.startCount = 10
    }

    @Test
    fun weChatLoginStoresTheAccountWeChatNames() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // In this environment the WeChat button is expected to stop at the wechat_missing toast.
        click(login, R.id.wechat)
        waitForToast(login.getString(R.string.wechat_missing))

        val entry = Robolectric.buildActivity(WXEntryActivity::class.java, Intent()).setup().get()
        val users = backend.users.size
        // onResp receives what WeChat would return on success. A fresh code gives the stub a new
        // openid, so exactly one stub user is expected to be added.
        entry.onResp(SendAuth.Resp().apply { errCode = 0; code = "code" + System.nanoTime() })
        waitFor { entry.isFinishing }
        assertEquals(users + 1, backend.users.size)
        val user = backend.users.last()
        assertTrue(user.name.isNotEmpty())
        assertEquals(user.name, storedName())
        assertEquals(user.token, AccountStore.getCachedToken())
    }

    @Test
    fun logoutClearsTheNameAndTakesNewGuest() {
        val user = loginAs("leaver")
        // Changing the stub user's count directly lets the screen's 3 be told apart from the
        // guest's startCount after logout.
        user.recognitionTimes = 3
        val setting = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        val restCount = setting.findViewById<TextView>(R.id.rest_count)
        waitFor { restCount.text.toString() == setting.getString(R.string.rest_count, 3, 0f) }
        click(setting, R.id.logout)
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { restCount.text.toString() == setting.getString(R.string.rest_count, backend.startCount, 0f) }
        assertEquals("", setting.findViewById<TextView>(R.id.username).text.toString())
        assertEquals("", storedName())
        // single throws unless exactly one stub user holds the newly cached token, which is the
        // guest taken on logout.
        val guest = backend.users.single { it.token == AccountStore.getCachedToken() }
        assertEquals(guest.name, runBlocking { AccountStore.getString("guestName") })
    }

    @Test
    fun failedAnswersReachTheUser() = runBlocking {
        // The secret "wrong" never matches the stub's random weChatSecret, so the stub returns its
        // error answer and the call surfaces errmsg as the exception message.
        val wrongSecret = WeChatAccessTokenCall(WXEntryActivity.APP_ID, "wrong", "code")()
        assertEquals("invalid code", (wrongSecret as ApiResult.Failure).exception.message)
        val unknownToken = WeChatUserInfoCall("unknown", "openid")()
        assertEquals("invalid access_token", (unknownToken as ApiResult.Failure).exception.message)

        // One name runs through both the account login coroutine and the WeChat login, and each is
        // expected to end in its own failure string.
        suspend fun bothLoginsFail(name: String) {
            val viewModel = LoginViewModel(AppRepository())
            LoginCoroutine(viewModel, name)()
            waitFor { viewModel.loginResult.value != null }
            assertEquals(R.string.login_failed_register_again, viewModel.loginResult.value!!.error)
            val weChat = WXEntryViewModel()
            weChat.login(name)
            assertEquals(R.string.login_failed, weChat.toastMessage.value!!.error)
        }
        // An empty name is refused with a code that is neither success nor "already registered".
        bothLoginsFail("")

        // Port 1 on loopback is expected to refuse, so the same failure strings must now come from
        // a network error. The finally block restores backend.url.
        System.setProperty("api.host", "http://127.0.0.1:1")
        try {
            bothLoginsFail("nobody")
        } finally {
            System.setProperty("api.host", backend.url)
        }
    }

    @Test
    fun authInterceptorSendsTheTokenAndKeepsBodies() {
        val token = runBlocking { AccountStore.getToken() }
        val sent = mutableListOf<Request>()
        // newBuilder keeps ApiConfig's interceptors and adds this one after them. It therefore
        // records each request as they left it and answers 200 itself, without any network.
        val client = ApiConfig.client.newBuilder().addInterceptor { chain ->
            sent.add(chain.request())
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(null, "")).build()
        }.build()
        val form = FormBody.Builder().add("name", "a b").build()
        val multipart = MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("username", "u")
            .addFormDataPart("file", "", RequestBody.create(MediaType.parse("image/png"), byteArrayOf(1, 2))).build()
        // The three requests are a GET with a query, a url-encoded form, and a multipart body with
        // a file part. Each must keep its url or body while gaining the header.
        for (request in listOf(Request.Builder().url("https://ocr-api.example/x?q=1").build(),
                Request.Builder().url("https://ocr-api.example/x").post(form).build(),
                Request.Builder().url("https://ocr-api.example/x").post(multipart).build())) {
            client.newCall(request).execute()
        }
        assertTrue(sent.all { it.header("Authorization") == token })
        assertEquals("q=1", sent[0].url().query())
        assertEquals("a b", (sent[1].body() as FormBody).value(0))
        val parts = (sent[2].body() as MultipartBody).parts()
        // Only part lengths are compared, so this checks that each multipart part passes through
        // with its size unchanged.
        assertEquals(multipart.parts().map { it.body().contentLength() }, parts.map { it.body().contentLength() })
        // The recorded url carries the stub's port, so the ocr-api.example host is pointed at the
        // stub. For example, a backend.url ending in :41234 gives 41234.
        assertEquals(backend.url.substringAfterLast(":").toInt(), sent[0].url().port())
    }
}

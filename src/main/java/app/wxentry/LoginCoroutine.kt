/*
 * Logs a user in by username in two steps: a register call, then a retry request when the result
 * code is 1. Any resultCode 0 ends in loginSuccess, and every other outcome, including a failed
 * call, posts the login_failed toast.
 */
package app.wxentry

import app.data.ApiResult
import app.data.LoginRetryRequest
import app.data.RegisterCall
import app.ui.login.LoginResultView
import at.calnefen.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WXEntryViewModel.login(username: String) {
    var result = withContext(Dispatchers.IO) {
        RegisterCall(username)()
    }
    when (result) {
        is ApiResult.Success -> {
            val r = result.data
            when (r.resultCode) {
                "0" -> loginSuccess(r)
                "1" -> {
                    // The retry reuses result, so it must return the same ApiResult type as
                    // RegisterCall; its outcome replaces the first response.
                    result = withContext(Dispatchers.IO) {
                        LoginRetryRequest(username).execute()
                    }
                    when (result) {
                        is ApiResult.Success -> {
                            val r2 = result.data
                            // Only code 0 counts here; a second code 1 is not retried.
                            if (r2.resultCode == "0") {
                                loginSuccess(r2)
                            } else toastMessage.value =
                                LoginResultView(error = R.string.login_failed)
                        }
                        else -> toastMessage.value =
                            LoginResultView(error = R.string.login_failed)
                    }
                }
                else -> toastMessage.value =
                    LoginResultView(error = R.string.login_failed)
            }
        }
        else -> toastMessage.value =
            LoginResultView(error = R.string.login_failed)
    }
}

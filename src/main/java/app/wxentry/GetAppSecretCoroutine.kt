/*
 * Fetches the app secret off the main thread and stores it in appSecret, which getAccessToken
 * reads. Failures and non-zero result codes go to errorMessage instead.
 */
package app.wxentry

import app.data.ApiResult
import app.data.AppSecretCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WXEntryViewModel.getAppSecret() {
    val result = withContext(Dispatchers.IO) {
        AppSecretCall()()
    }
    when (result) {
        is ApiResult.Success -> {
            val r = result.data
            if (r.resultCode == "0") {
                appSecret.value = r.appSecret
            } else {
                errorMessage.value = r.message
            }
        }
        is ApiResult.Failure -> errorMessage.value =
            result.exception.message ?: ""
    }
}

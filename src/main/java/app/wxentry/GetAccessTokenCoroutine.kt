/*
 * Exchanges a login code for an access token on the IO dispatcher. It then posts the token to
 * accessTokenResult, or the exception message to errorMessage.
 */
package app.wxentry

import app.data.ApiResult
import app.data.WeChatAccessTokenCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WXEntryViewModel.getAccessToken(appId: String, code: String) {
    // Needs appSecret to have been set by getAppSecret first; if it is unset or empty, the call
    // fails without any network request.
    val wxAppSecret = appSecret.value ?: ""
    if (wxAppSecret.isEmpty()) {
        errorMessage.value = "access token failed"
        return
    }
    val result = withContext(Dispatchers.IO) {
        WeChatAccessTokenCall(appId, wxAppSecret, code)()
    }
    when (result) {
        is ApiResult.Success -> accessTokenResult.value = result.data
        is ApiResult.Failure -> errorMessage.value =
            result.exception.message ?: ""
    }
}

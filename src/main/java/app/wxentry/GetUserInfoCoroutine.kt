/*
 * Fetches the user profile for a token and openId on the IO dispatcher. It then posts the profile
 * to userInfoResult, or the exception message (or an empty string) to errorMessage.
 */
package app.wxentry

import app.data.ApiResult
import app.data.WeChatUserInfoCall
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WXEntryViewModel.getUserInfo(token: String, openId: String) {
    val result = withContext(Dispatchers.IO) {
        WeChatUserInfoCall(token, openId)()
    }
    when (result) {
        is ApiResult.Success -> userInfoResult.value = result.data
        is ApiResult.Failure -> errorMessage.value =
            result.exception.message ?: ""
    }
}

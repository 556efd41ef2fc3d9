/*
 * Sends the user's invite code to the repository and reports the outcome to
 * InputInviteCodeViewModel. A non-empty stored username is required. Result code "0" posts
 * increaseNum, and every other outcome becomes an errorMessage.
 */
package app.setting

import at.calnefen.R
import app.context.getString
import app.data.ApiResult
import app.usercache.AccountStore

/**
 * 提交领取码的任务类
 */
class SubmitInviteCodeTask internal constructor(
    private val viewModel: InputInviteCodeViewModel,
    private val inviteCode: String
) {

    suspend fun run() {
        val username = AccountStore.getString("username")
        if (username.isEmpty()) {
            viewModel.errorMessage.value = getString(R.string.unLogin)
            return
        }
        val apiResult = viewModel.repository.submitInviteCode(username, inviteCode)
        when (apiResult) {
            is ApiResult.Success -> {
                val result = apiResult.data
                // Code "2" shows a fixed local string instead of the server's text. Other non-zero
                // codes pass the server message through unchanged.
                when (result.resultCode) {
                    "0" -> viewModel.increaseNumLiveData.value = result.increaseNum
                    "2" -> viewModel.errorMessage.value = getString(R.string.error_2)
                    else -> viewModel.errorMessage.value = result.message
                }
            }
            is ApiResult.Failure -> viewModel.errorMessage.value = apiResult.exception.message ?: ""
        }
    }

}

/*
 * Loads the user's invite code into MyInviteCodeViewMode. It checks the login first, then a
 * locally cached copy, and only then the repository. A code fetched with result code "0" is
 * cached, so later runs skip the network. Every failure goes to errorMessage.
 */
package app.setting

import at.calnefen.R
import app.context.getString
import app.data.ApiResult
import app.usercache.AccountStore

/**
 * 获取领取码的任务
 */
class FetchInviteCodeTask(
    private val viewModel: MyInviteCodeViewMode
) {

    suspend fun run() {
        // 先从本地存储中查找
        val name = AccountStore.getString("username")
        if (name.isEmpty()) {
            viewModel.errorMessage.value = getString(R.string.unLogin)
            return
        }
        val cachedInviteCode = AccountStore.getString("inviteCode")
        // An empty cache entry counts as missing, so the code is fetched from the repository.
        if (cachedInviteCode.isNotEmpty()) {
            viewModel.inviteCodeLiveData.value = cachedInviteCode
            return
        }
        // 从仓库获取领取码
        val apiResult = viewModel.repository.fetchInviteCode(name)
        when (apiResult) {
            is ApiResult.Success -> {
                val result = apiResult.data
                if (result.resultCode == "0") {
                    viewModel.inviteCodeLiveData.value = result.inviteCode
                    // Only a successful fetch writes the cache, so an error never leaves a code
                    // behind.
                    AccountStore.saveString("inviteCode", result.inviteCode)
                } else {
                    // Any code other than "0" shows the server's message and caches nothing.
                    viewModel.errorMessage.value = result.message
                }
            }
            is ApiResult.Failure -> viewModel.errorMessage.value = apiResult.exception.message ?: ""
        }
    }

}

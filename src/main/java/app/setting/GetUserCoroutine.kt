/*
 * Copies the stored username from AccountStore into the view model's username LiveData.
 */
package app.setting

import app.usercache.AccountStore

class GetUserCoroutine(private val viewModel: SettingViewModel) {
    suspend fun run() {
        val username = AccountStore.getString("username")
        viewModel.username.value = username
    }
}

package app.setting

import app.store.AccountStore

class GetUserCoroutine(private val viewModel: SettingViewModel) {
    /**
     * Copies the stored username into LiveData unchanged.
     */
    suspend fun run() {
        val username = AccountStore.get("username")
        viewModel.username.value = username
    }
}

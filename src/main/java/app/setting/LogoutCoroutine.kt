/*
 * Logs out by clearing the stored login and the displayed username, then signs in as a guest under
 * a fresh id. On result code "0" it saves the guest name and token; otherwise it shows the server
 * message. The property data is reloaded however the guest login ends.
 */
package app.setting

import app.data.ApiResult
import app.usercache.AccountStore
import app.context.getString
import at.calnefen.R
import at.calnefen.http.result.LoginResult

class LogoutCoroutine(private val viewModel: SettingViewModel) {
    suspend fun run() {
        AccountStore.clearLogin("")
        viewModel.username.value = ""
        val uuid = createGuestId()
        when (val result = viewModel.repository.loginGuest(uuid)) {
            is ApiResult.Success -> {
                val resp: LoginResult = result.data
                if (resp.resultCode == "0") {
                    AccountStore.saveString("guestName", resp.username)
                    AccountStore.saveToken(resp.token)
                } else {
                    viewModel.errorMessage.value = resp.message
                }
            }
            is ApiResult.Failure -> viewModel.errorMessage.value = result.exception.message ?: getString(R.string.msg_server_exception)
        }
        viewModel.getPropertySync()
    }
}

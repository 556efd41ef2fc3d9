package core.app.setup

import app.data.ApiResult
import app.data.LoginGuestCall
import app.setting.createGuestId
import app.usercache.AccountStore

/**
 * Loads the stored token into AccountStore's cache; with none stored, takes a guest account.
 */
object AppInitializer {
    suspend fun initialize() {
        if (AccountStore.getToken().isNotEmpty()) {
            return
        }
        when (val result = LoginGuestCall(createGuestId())()) {
            is ApiResult.Success -> if (result.data.resultCode == "0") {
                AccountStore.saveString("guestName", result.data.username)
                AccountStore.saveToken(result.data.token)
            }
            is ApiResult.Failure -> {}
        }
    }
}

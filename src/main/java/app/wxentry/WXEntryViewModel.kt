/*
 * Holds the state of the WeChat login screen as LiveData, which the extension coroutines in this
 * package fill in. appSecret feeds getAccessToken, errors from the WeChat calls land in
 * errorMessage, and login outcomes land in toastMessage.
 */
package app.wxentry

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import at.calnefen.http.result.LoginResult
import at.calnefen.http.result.WeChatAccessTokenResult
import at.calnefen.http.result.WeChatUserInfoResult
import app.data.AppRepository
import app.data.WeChatRepository
import app.ui.login.LoggedInUserView
import app.ui.login.LoginResultView
import app.usercache.AccountStore

class WXEntryViewModel : ViewModel() {

    val repository = WeChatRepository()
    val loginRepository = AppRepository()
    val appSecret = MutableLiveData<String>()
    val accessTokenResult = MutableLiveData<WeChatAccessTokenResult>()
    val userInfoResult = MutableLiveData<WeChatUserInfoResult>()
    val toastMessage = MutableLiveData<LoginResultView>()
    val errorMessage = MutableLiveData<String>()

    /**
     * Saves the username and token through AccountStore before posting a success view named after
     * the user. login calls it when either of its requests returns resultCode 0.
     */
    suspend fun loginSuccess(r: LoginResult) {
        AccountStore.saveUsername(r.username)
        AccountStore.saveToken(r.token)
        toastMessage.value =
            LoginResultView(success = LoggedInUserView(displayName = r.username))
    }
}

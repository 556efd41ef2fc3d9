/*
 * Exposes the login outcome as LiveData. On success it saves the username and token to
 * AccountStore, then posts a success view carrying the username.
 */
package app.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.AppRepository
import app.usercache.AccountStore
import at.calnefen.http.result.LoginResult

class LoginViewModel(val loginRepository: AppRepository) : ViewModel() {

    val mutableLoginResult = MutableLiveData<LoginResultView?>()
    val loginResult: LiveData<LoginResultView?> = mutableLoginResult

    suspend fun loginSuccess(loginResult: LoginResult) {
        AccountStore.saveUsername(loginResult.username)

        val token = loginResult.token
        AccountStore.saveToken(token)

        // Posting comes last, so observers reacting to success can already read the saved token.
        mutableLoginResult.postValue(LoginResultView(success = LoggedInUserView(loginResult.username)))
    }
}

/*
 * Holds settings-screen state in LiveData and launches the logout and property coroutines in
 * viewModelScope, so clearing the view model cancels them. getPropertySync is a suspend function
 * so that LogoutCoroutine can await it after the guest login, while getProperty launches it for
 * the UI.
 */
package app.setting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.ApiResult
import app.data.AppRepository
import app.context.getString
import at.calnefen.R
import at.calnefen.http.result.PayPropertyResult
import kotlinx.coroutines.launch

class SettingViewModel : ViewModel() {
    /**
     * LogoutCoroutine uses this repository directly for the guest login.
     */
    val repository = AppRepository()
    val username = MutableLiveData<String>()
    val property = MutableLiveData<PayPropertyResult.Data>()
    val errorMessage = MutableLiveData<String>()

    fun getProperty() {
        viewModelScope.launch {
            getPropertySync()
        }
    }

    fun logout() {
        viewModelScope.launch {
            LogoutCoroutine(this@SettingViewModel).run()
        }
    }

    suspend fun getPropertySync() {
        when (val result = repository.getProperty()) {
            is ApiResult.Success -> {
                val resp = result.data
                // Here the numeric code 0 means success, unlike the string resultCode "0" checked
                // at guest login. Any other code shows the server's message.
                if (resp.code == 0) {
                    property.value = resp.data
                } else {
                    errorMessage.value = resp.message
                }
            }
            is ApiResult.Failure -> {
                errorMessage.value = result.exception.message ?: getString(R.string.msg_server_exception)
            }
        }
    }
}

/*
 * Attempts registration for a username on the IO dispatcher, then branches on the returned result
 * code. Code "0" completes login through the view model, and code "1" triggers a second loginRetry
 * call whose own "0" also completes login. Every other outcome posts the same register-again error
 * view, whether it is a non-success ApiResult at either step or any other code. All results go out
 * through postValue, so posting does not depend on the calling thread.
 */
package app.ui.login

import app.data.ApiResult
import at.calnefen.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 登录或注册
 */
internal class LoginCoroutine(private val viewModel: LoginViewModel, private val username: String) {
    suspend operator fun invoke() {
        val firstResponse = withContext(Dispatchers.IO) {
            viewModel.loginRepository.register(username)
        }

        when (firstResponse) {

            is ApiResult.Success -> {
                val result = firstResponse.data
                if (result.resultCode == "0") {
                    viewModel.loginSuccess(result)
                } else if (result.resultCode == "1") {
                    // Only code "1" gets a second attempt, and the retry itself is not repeated,
                    // so at most two requests are made.
                    val secondResponse = withContext(Dispatchers.IO) {
                        viewModel.loginRepository.loginRetry(username)
                    }

                    when (secondResponse) {
                        is ApiResult.Success -> {
                            if (secondResponse.data.resultCode == "0") {
                                viewModel.loginSuccess(secondResponse.data)
                            } else {
                                viewModel.mutableLoginResult.postValue(LoginResultView(error = R.string.login_failed_register_again))
                            }
                        }

                        else -> {
                            viewModel.mutableLoginResult.postValue(LoginResultView(error = R.string.login_failed_register_again))
                        }
                    }
                } else {
                    viewModel.mutableLoginResult.postValue(LoginResultView(error = R.string.login_failed_register_again))
                }
            }


            else -> {
                viewModel.mutableLoginResult.postValue(LoginResultView(error = R.string.login_failed_register_again))
            }
        }
    }
}

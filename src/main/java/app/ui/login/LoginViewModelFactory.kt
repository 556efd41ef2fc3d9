package app.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.data.AppRepository

/**
 * ViewModel provider factory to instantiate LoginViewModel.
 * Required given LoginViewModel has a non-empty constructor
 *
 * 为ViewModel提供实例化
 */
@Suppress("UNCHECKED_CAST")
class LoginViewModelFactory : ViewModelProvider.Factory {

    /**
     * Only LoginViewModel, or a supertype it is assignable to, can be created; each call builds a
     * new AppRepository.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(LoginViewModel::class.java)) {
            return LoginViewModel(
                loginRepository = AppRepository()
            ) as T
        }
        // Any other requested class is rejected rather than built by reflection.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}

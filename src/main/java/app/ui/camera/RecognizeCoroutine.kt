/*
 * Sends an image URI and the stored token to the recognition repository on the IO dispatcher, then
 * routes the outcome into CameraViewModel.
 */
package app.ui.camera

import android.net.Uri
import app.data.ApiResult
import app.usercache.AccountStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 上传图像识别
 */
internal class RecognizeCoroutine(private val viewModel:CameraViewModel, private val uri: Uri) {
    suspend operator fun invoke() {
        val token = AccountStore.getToken()
        val result = withContext(Dispatchers.IO) {
            viewModel.repository.recognize(uri, token)
        }

        // Setting value requires the main thread, so callers must launch invoke from a main-thread
        // scope.
        when (result) {
            is ApiResult.Success -> viewModel.mutableResult.value = result.data
            is ApiResult.Failure -> viewModel.mutableError.value = result.exception
        }
    }
}

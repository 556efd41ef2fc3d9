/*
 * Asks the server first whether a forced update is required and, only when it is not, whether an
 * ordinary update exists, then reports each outcome through the view model's LiveData fields. The
 * network calls run on the IO dispatcher and results go out with postValue, so run can be awaited
 * from any coroutine.
 */
package app.main

import app.data.ApiResult
import app.data.Download
import at.calnefen.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CheckVersionUpdateTask(
    private val viewModel: MainViewModel,
    private val forceCheck: Boolean
) {
    private val downloader: Download get() = viewModel.downloader

    suspend fun run() {
        // The same build number string is sent to both checks.
        val versionCode = 101.toString()

        // 检查强制更新
        when (val forceResult = withContext(Dispatchers.IO) {
            downloader.checkForceUpdate(versionCode, "Android")
        }) {
            is ApiResult.Success -> {
                val result = forceResult.data
                // Only resultCode "0" with needForceUpdate "Y" stops here; a failure posts its
                // error and still falls through to the ordinary check.
                if (result.resultCode == "0" && result.needForceUpdate == "Y") {
                    viewModel.forceUpdate.postValue(true)
                    return // 强制更新时不检查普通更新
                }
            }
            is ApiResult.Failure -> {
                viewModel.error.postValue(forceResult.exception)
            }
        }

        // 检查版本更新
        when (val updateResult = withContext(Dispatchers.IO) {
            downloader.checkUpdate(versionCode)
        }) {
            is ApiResult.Success -> {
                val result = updateResult.data
                if (result.resultCode == "0") {
                    if (result.existUpdatedVersion == "Y") {
                        viewModel.updateData.postValue(result.data!!)
                    } else if (forceCheck) {
                        viewModel.messageResId.postValue(R.string.msg_version_new)
                    }
                }
            }
            is ApiResult.Failure -> {
                viewModel.error.postValue(updateResult.exception)
            }
        }
    }
}

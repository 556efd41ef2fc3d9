/*
 * Holds the LiveData the main screen observes and owns the Download instance that
 * CheckVersionUpdateTask also uses. downloadApp starts the APK download in viewModelScope, so
 * clearing the view model cancels it, and it relays the listener callbacks into downloadProgress
 * and downloadDone.
 */
package app.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.usercache.AccountStore
import app.data.AppRepository
import app.data.Download
import at.calnefen.http.result.VersionUpdateResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainViewModel : ViewModel() {
    
    private val repository = AppRepository()
    val downloader = Download()
    
    val message = MutableLiveData<String>()
    val updateData = MutableLiveData<VersionUpdateResult.Data>()
    val forceUpdate = MutableLiveData<Boolean>()
    var messageResId = MutableLiveData<Int>()
    val downloadProgress = MutableLiveData<Download.Progress>()
    val downloadDone = MutableLiveData<Boolean>()
    val statusText = MutableLiveData<String>()
    val error = MutableLiveData<Exception>()
    
    /**
     * 下载 APP
     */
    fun downloadApp() {
        viewModelScope.launch(Dispatchers.IO) {
            val username = AccountStore.getName()
            // The download runs on the IO dispatcher, so each callback posts rather than sets;
            // downloadDone carries true on completion and false on error.
            downloader.downloadApk(username, object : Download.Listener {
                override fun onProgress(progress: Download.Progress) {
                    downloadProgress.postValue(progress)
                }
                
                override fun onError(e: Exception) {
                    downloadDone.postValue(false)
                }
                
                override fun onComplete() {
                    downloadDone.postValue(true)
                }
            })
        }
    }
}

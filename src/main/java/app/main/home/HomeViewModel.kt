/*
 * Loads recognition history for the account name held in AccountStore and exposes it as LiveData.
 * The refresh flag chooses between reloading and fetching the next page from RecognizeRepository.
 * A success posts the returned HistoryState and a failure posts true to loadFailed;
 * HomeRefreshListener and HomeLoadMoreListener call it.
 */
package app.main.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.usercache.AccountStore
import app.data.ApiResult
import app.data.RecognizeRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel : ViewModel() {
    private val repository = RecognizeRepository()
    val historyState = MutableLiveData<HistoryState>()
    val loadFailed = MutableLiveData<Boolean>()

    /**
     * The work runs on the IO dispatcher, so results go out with postValue; loadFailed is never
     * posted false here.
     */
    fun getRecognizeHistory(refresh: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            val username = AccountStore.getName()
            val result = if (!refresh) {
                withContext(Dispatchers.IO) {
                    repository.loadMoreHistory(username)
                }
            } else {
                withContext(Dispatchers.IO) {
                    repository.refreshHistory(username)
                }
            }
            when (result) {
                is ApiResult.Success -> {
                    // Page data, page size and the refresh flag arrive together, so the UI can tell
                    // whether to replace the list and whether to offer more pages.
                    historyState.postValue(result.data)
                }
                is ApiResult.Failure -> {
                    loadFailed.postValue(true)
                }
            }
        }
    }
}

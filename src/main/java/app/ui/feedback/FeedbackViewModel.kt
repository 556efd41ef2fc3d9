/*
 * Holds the server reply to submitted feedback and a user-facing message string shown when
 * submission fails.
 */
package app.ui.feedback

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import at.calnefen.http.result.FeedbackResult

class FeedbackViewModel : ViewModel() {
    val mutableFeedbackResult = MutableLiveData<FeedbackResult?>()
    val mutableMessage = MutableLiveData<String?>()
}

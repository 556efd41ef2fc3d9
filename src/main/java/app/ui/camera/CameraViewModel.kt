/*
 * Holds a recognition repository and paired LiveData streams for the latest recognition result and
 * the latest error.
 */
package app.ui.camera

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import at.calnefen.data.model.MicOCRResult
import app.data.RecognizeRepository

class CameraViewModel : ViewModel() {
    val repository = RecognizeRepository()

    /**
     * RecognizeCoroutine writes directly to this mutable field, and observers read the read-only
     * view below it.
     */
    val mutableResult = MutableLiveData<MicOCRResult?>()
    val result: LiveData<MicOCRResult?> = mutableResult

    val mutableError = MutableLiveData<Exception?>()
    val error: LiveData<Exception?> = mutableError
}

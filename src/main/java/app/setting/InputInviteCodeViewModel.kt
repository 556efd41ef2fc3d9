/*
 * State for entering an invite code: SubmitInviteCodeTask uses repository and posts the added
 * count or an error.
 */
package app.setting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.AppRepository

class InputInviteCodeViewModel : ViewModel() {

    val repository = AppRepository()

    /**
     * 领取码增加的次数
     */
    val increaseNumLiveData = MutableLiveData<Int>()

    /**
     * 错误信息
     */
    val errorMessage = MutableLiveData<String>()
}

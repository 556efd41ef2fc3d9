/*
 * State for showing the invite code: FetchInviteCodeTask uses repository and posts the code or an
 * error.
 */
package app.setting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.AppRepository

class MyInviteCodeViewMode : ViewModel() {

    val repository = AppRepository()

    /**
     * 领取码
     */
    val inviteCodeLiveData = MutableLiveData<String>()

    /**
     * 错误信息
     */
    val errorMessage = MutableLiveData<String>()
}

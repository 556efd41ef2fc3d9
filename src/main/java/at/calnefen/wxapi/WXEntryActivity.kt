package at.calnefen.wxapi

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.wxentry.WXEntryViewModel
import app.wxentry.getAccessToken
import app.wxentry.getAppSecret
import app.wxentry.getUserInfo
import app.wxentry.login
import at.calnefen.R
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.launch

/**
 * WeChat calls this back with the answer to the login request.
 */
class WXEntryActivity : FragmentActivity(), IWXAPIEventHandler {
    lateinit var viewModel: WXEntryViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this).get(WXEntryViewModel::class.java)
        viewModel.toastMessage.observe(this) { result ->
            result.success?.let { Toast.makeText(this, getString(R.string.login_success, it.displayName), Toast.LENGTH_SHORT).show() }
            result.error?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
            finish()
        }
        viewModel.errorMessage.observe(this) {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).show()
            finish()
        }
        WXAPIFactory.createWXAPI(this, APP_ID, false).handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        if (resp !is SendAuth.Resp || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            finish()
            return
        }
        lifecycleScope.launch {
            viewModel.getAppSecret()
            if (viewModel.appSecret.value.isNullOrEmpty()) return@launch
            viewModel.getAccessToken(APP_ID, resp.code)
            val token = viewModel.accessTokenResult.value ?: return@launch
            viewModel.getUserInfo(token.access_token, token.openid)
            val userInfo = viewModel.userInfoResult.value ?: return@launch
            viewModel.login(userInfo.unionid)
        }
    }

    companion object {
        const val APP_ID = "wx_calnefen"
    }
}

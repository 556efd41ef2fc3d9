package at.calnefen.ui.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ui.login.LoginCoroutine
import app.ui.login.LoginViewModel
import app.ui.login.LoginViewModelFactory
import at.calnefen.R
import at.calnefen.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.launch

/**
 * Logs in (or registers) with an account name, or through WeChat.
 */
class LoginActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        val viewModel = ViewModelProvider(this, LoginViewModelFactory()).get(LoginViewModel::class.java)
        val username = findViewById<EditText>(R.id.username)
        findViewById<View>(R.id.login).setOnClickListener {
            lifecycleScope.launch { LoginCoroutine(viewModel, username.text.toString())() }
        }
        findViewById<View>(R.id.wechat).setOnClickListener {
            val api = WXAPIFactory.createWXAPI(this, WXEntryActivity.APP_ID, true)
            api.registerApp(WXEntryActivity.APP_ID)
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            if (!api.sendReq(req)) {
                Toast.makeText(this, R.string.wechat_missing, Toast.LENGTH_SHORT).show()
            }
        }
        viewModel.loginResult.observe(this) { result ->
            result?.success?.let {
                Toast.makeText(this, getString(R.string.login_success, it.displayName), Toast.LENGTH_SHORT).show()
                setResult(RESULT_OK)
                finish()
            }
            result?.error?.let { Toast.makeText(this, it, Toast.LENGTH_SHORT).show() }
        }
    }
}

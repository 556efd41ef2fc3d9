/*
 * Sets up process-wide state at startup: stores the Application as the shared context, launches
 * AppInitializer on a GlobalScope coroutine that onCreate does not wait for, then registers Umeng
 * analytics with automatic page collection.
 */
package at.calnefen

import android.app.Application
import app.context.AppContextHolder

import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import core.app.setup.AppInitializer

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Assigned before the launch, so the context is already set when the initialization
        // coroutine runs.
        AppContextHolder.context = this
        GlobalScope.launch {
            AppInitializer.initialize()
        }
        //初始化组件化基础库
        // context: 当前宿主应用的ApplicationContext上下文。
        // appKey: 应用在申请的友盟Appkey。
        // channel: 渠道名称。
        // deviceType: 设备类型, UMConfigure.DEVICE_TYPE_PHONE为手机。
        // pushSecret: Push推送业务的secret
        UMConfigure.init(this, "YOUR_UMENG_APPKEY", "official", UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }
}

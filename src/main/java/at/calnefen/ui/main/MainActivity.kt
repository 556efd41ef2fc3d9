package at.calnefen.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import at.calnefen.R
import at.calnefen.ui.camera.CameraActivity
import at.calnefen.ui.setting.SettingActivity

/**
 * The start: HomeFragment's history, and the camera and settings buttons.
 */
class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<View>(R.id.camera).setOnClickListener { startActivity(Intent(this, CameraActivity::class.java)) }
        findViewById<View>(R.id.setting).setOnClickListener { startActivity(Intent(this, SettingActivity::class.java)) }
    }
}

/*
 * Activity result contract that launches the given Activity class and ignores its Boolean input.
 * It reports true only when the launched activity finishes with RESULT_OK, and it discards any
 * returned intent data.
 */
package app.usercache

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

class ActivityLaunchContract(private val targetActivity: Class<*>) :
    ActivityResultContract<Boolean, Boolean>() {

    override fun createIntent(context: Context, input: Boolean): Intent {
        return Intent(context, targetActivity)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        return resultCode == Activity.RESULT_OK
    }
}

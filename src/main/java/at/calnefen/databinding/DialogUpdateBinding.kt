package at.calnefen.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import at.calnefen.R

/**
 * View binding of dialog_update, the layout of AboutDialog and LoadingDialog.
 */
class DialogUpdateBinding(val root: View) {
    val tvMessage: TextView = root.findViewById(R.id.tv_message)
    val downloadProgress: ProgressBar = root.findViewById(R.id.download_progress)
    val downloadPercent: TextView = root.findViewById(R.id.download_percent)
    val sure: Button = root.findViewById(R.id.sure)
    val cancel: Button = root.findViewById(R.id.cancel)

    companion object {
        fun inflate(inflater: LayoutInflater) = DialogUpdateBinding(inflater.inflate(R.layout.dialog_update, null))
    }
}

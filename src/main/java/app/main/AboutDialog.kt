package app.main

import android.app.Dialog
import android.content.Context
import app.data.Download
import at.calnefen.R
import at.calnefen.databinding.DialogUpdateBinding
import at.calnefen.http.result.VersionUpdateResult

/**
 * Offers an optional update: the new version's name and notes; confirm starts the download.
 */
class AboutDialog(context: Context, data: VersionUpdateResult.Data, onConfirm: (AboutDialog) -> Unit) : Dialog(context) {
    val binding = DialogUpdateBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
        binding.tvMessage.text = context.getString(R.string.new_version, data.versionName) + "\n" + data.content
        binding.sure.setOnClickListener { onConfirm(this) }
        binding.cancel.setOnClickListener { dismiss() }
    }

    fun updateProgress(progress: Download.Progress) = updateProgress(binding, progress)
}

/**
 * Shows downloaded * 100 / total when the total is known.
 */
fun updateProgress(binding: DialogUpdateBinding, progress: Download.Progress) {
    if (progress.total > 0) {
        val percent = (progress.downloaded * 100 / progress.total).toInt()
        binding.downloadProgress.progress = percent
        binding.downloadPercent.text = "$percent%"
    }
}

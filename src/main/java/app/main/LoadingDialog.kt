package app.main

import android.app.Dialog
import android.content.Context
import app.data.Download
import at.calnefen.R
import at.calnefen.databinding.DialogUpdateBinding

/**
 * A forced update: it can't be waved away; start downloads, cancel leaves the screen.
 */
class LoadingDialog(context: Context, onStart: (LoadingDialog) -> Unit, onCancel: (Dialog) -> Unit) : Dialog(context) {
    val binding = DialogUpdateBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
        setCancelable(false)
        binding.tvMessage.setText(R.string.force_update)
        binding.sure.setOnClickListener { onStart(this) }
        binding.cancel.setOnClickListener {
            dismiss()
            onCancel(this)
        }
    }

    fun updateProgress(progress: Download.Progress) = updateProgress(binding, progress)
}

/*
 * Copies an input stream into app/download.apk under the external cache dir, deleting any earlier
 * file first. It reports the running byte count after each chunk, then either completion or the
 * first error. The method blocks, so the caller shown runs it on Dispatchers.IO. Both streams are
 * closed however it ends.
 */
package app.data

import app.context.AppContextHolder
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

class DownloadCoroutine(private val download: Download, private val input: InputStream,  private val listener: Download.Listener, private val total: Long) {
    fun run() {
        var out: OutputStream? = null
        val appDir = File(AppContextHolder.context.externalCacheDir, "app")
        if (!appDir.exists()) {
            appDir.mkdirs()
        }

        val file = File(appDir, "download.apk")
        if (file.exists()) {
            file.delete()
        }

        try {
            val buffer = ByteArray(4096)
            var count: Int
            out = FileOutputStream(file)
            var acquired: Long = 0
            while (true) {
                count = input.read(buffer)
                if (count == -1) {
                    break
                }
                out.write(buffer, 0, count)
                acquired += count
                // Example: reads of 4096 and then 1000 bytes report 4096 and then 5096, each
                // against the same total.
                listener.onProgress(download.Progress(acquired, total))
            }
            listener.onComplete()
        } catch (e: java.lang.Exception) {
            listener.onError(e)
        } finally {
            // The stream passed in is closed here, so the caller must not read it afterward.
            input.close()
            out?.close()
        }
    }
}

/*
 * Entry point for update checks and APK downloads: each suspend method creates a new worker object
 * and returns or awaits its run result.
 */
package app.data

class Download {
    interface Listener {
        fun onProgress(progress: Progress)
        fun onError(e: Exception)
        fun onComplete()
    }

    suspend fun checkForceUpdate(version: String, platform: String) = CheckForceUpdateCoroutine(version, platform).run()

    suspend fun checkUpdate(version: String) = CheckUpdateCoroutine(version).run()

    suspend fun downloadApk(username: String, listener: Listener) = DownloadApkCoroutine(this, username, listener).run()

    /**
     * finished has no val, so the value is not kept.
     */
    inner class Progress constructor(val downloaded: Long, val total: Long, finished: Boolean = false)
}

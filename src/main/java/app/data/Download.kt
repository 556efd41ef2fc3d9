package app.data

class Download {
    interface Listener {
        fun onProgress(progress: Progress)
        fun onError(e: Exception)
        fun onComplete()
    }

    /**
     * The finished flag is not kept as a property.
     */
    inner class Progress constructor(val downloaded: Long, val total: Long, finished: Boolean = false)
}

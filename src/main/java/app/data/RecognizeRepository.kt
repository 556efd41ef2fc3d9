/*
 * Holds state shared by the recognition workers it creates: the poll start time and the history
 * paging cursor.
 */
package app.data

import android.net.Uri

class RecognizeRepository {
    var startTime: Long = 0L
    var lastId: Int = 0

    suspend fun refreshHistory(username: String) = GetRecHistoryCoroutine(this, username).run()

    suspend fun loadMoreHistory(username: String) = RecognizeHistoryLoader(this, username).execute()

    suspend fun recognize(uri: Uri, token: String) = RecognizeUploader(this, uri, token).execute()

}

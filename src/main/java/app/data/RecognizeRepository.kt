package app.data

class RecognizeRepository {
    /**
     * Set when an upload is accepted; the poller's timeout counts from it.
     */
    var startTime: Long = 0L
    /**
     * Paging cursor for history, 0 before any page loads.
     */
    var lastId: Int = 0

}

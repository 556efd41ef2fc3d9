/*
 * Account reply: code defaults to -1, and data holds balance and recognition times.
 */
package at.calnefen.http.result

class PayPropertyResult {
    var data: Data? = null
    var code = -1
    var message = ""

    inner class Data {
        var balance = 0f
        var recognitionTimes = 0
        var username = ""
    }
}

/*
 * Feedback reply with result code and message, both empty until filled.
 */
package at.calnefen.http.result

class FeedbackResult {
    var resultCode = ""
    var message = ""
}

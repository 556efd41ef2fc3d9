/*
 * Forced-update reply; needForceUpdate is held as a string, not a boolean.
 */
package at.calnefen.http.result

class ForceUpdateResult {
    var resultCode = ""
    var message = ""
    var needForceUpdate = ""
}

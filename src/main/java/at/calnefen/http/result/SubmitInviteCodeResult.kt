/*
 * Reply to an invite code submission; increaseNum defaults to zero.
 */
package at.calnefen.http.result

class SubmitInviteCodeResult {
    var increaseNum = 0
    var resultCode = ""
    var message = ""
}

/*
 * Invite code reply; the JSON key invitationCode is read into inviteCode.
 */
package at.calnefen.http.result

import com.google.gson.annotations.SerializedName

class InviteCodeResult {

    var resultCode = ""
    var message = ""

    @SerializedName("invitationCode")
    var inviteCode = ""
}

/*
 * Login reply carrying result code, message, username and token as strings.
 */
package at.calnefen.http.result

class LoginResult {
    var resultCode:String = ""
    var message:String = ""
    var username:String = ""
    var token:String = ""
}

package at.calnefen.http.result

/**
 * resultCode is text, not a number, so compare it as a string.
 */
class AppSecretResult {
    /**
     * resultCode : 状态码
     * message : 消息
     * appSecret : AnyString
     */
    var resultCode:String = ""
    var message:String = ""
    var appSecret:String = ""
}

package at.calnefen.http.result

class WeChatUserInfoResult {
    var openid = ""
    var unionid = ""
    var nickname = ""
}

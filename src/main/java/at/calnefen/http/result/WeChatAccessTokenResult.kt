package at.calnefen.http.result

class WeChatAccessTokenResult {
    var access_token = ""
    var openid = ""
}

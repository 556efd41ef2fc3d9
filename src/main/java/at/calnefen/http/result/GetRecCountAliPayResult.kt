/*
 * AliPay order reply: code defaults to -1, and data carries the orderInfo string.
 */
package at.calnefen.http.result

class GetRecCountAliPayResult {
    var data: Data? = null
    var code = -1
    var message = ""

    inner class Data {
        var orderInfo = ""
    }
}

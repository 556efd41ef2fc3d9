/*
 * Payment order reply; Data holds the prepay and signing fields as strings.
 */
package at.calnefen.http.result

import com.google.gson.annotations.SerializedName

class GetRecCountWXPayResult {
    var data: Data? = null
    var code = -1
    var message = ""

    inner class Data {
        /**
         * Maps the JSON key package, which is a Kotlin keyword.
         */
        @SerializedName("package")
        var packageName = ""
        var appid = ""
        var sign = ""
        var partnerid = ""
        var prepayid = ""
        var noncestr = ""
        var timestamp = ""
    }
}

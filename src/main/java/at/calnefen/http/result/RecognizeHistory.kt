/*
 * Data class for one recognition history record; result may be null.
 */
package at.calnefen.http.result

data class RecognizeHistory(
    var id:Int = 0,
    var createTime:String = "",
    var isSuccess:String = "",
    var result: String? = null,
    var pictureUrl:String = "",
){

}

/*
 * Goods item holding name and price as text; the companion lists count labels from 1次 to 200次.
 */
package at.calnefen.data.model

class PayGoods(var name :String = "",var price:String = ""){
    companion object{
        val TIMES_1 = "1次"
        val TIMES_5 = "5次"
        val TIMES_30 = "30次"
        val TIMES_80 = "80次"
        val TIMES_200 = "200次"
    }
}

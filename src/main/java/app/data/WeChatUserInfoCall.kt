/*
 * Requests a user's WeChat profile for an access token and open id. The raw reply is read as text,
 * checked for an error marker and only then parsed with Gson. A null body, an error reply and any
 * thrown exception each end as Failure.
 */
package app.data

import at.calnefen.http.result.WeChatUserInfoResult
import app.network.WeChatApi
import com.google.gson.Gson
import app.network.ApiConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class WeChatUserInfoCall(
	private val accessToken: String,
	private val openId: String
	) {

	suspend operator fun invoke(): ApiResult<WeChatUserInfoResult> = try {
		with(Retrofit.Builder()) {
			baseUrl("https://api.weixin.qq.com/")
			addConverterFactory(GsonConverterFactory.create())
			client(ApiConfig.weChatClient)
		}.build().let {
			it.create(WeChatApi::class.java)
		}.getUserInfo(accessToken, openId).execute().body()?.run {
			String(bytes(), Charsets.UTF_8)
		}?.run {
			// error replies carry an errcode field and the message in errmsg
			if (contains("errcode")) {
				// When the reply has no errmsg key, the message falls back to "unknow". A
				// malformed reply makes Gson throw, which the catch turns into Failure.
				ApiResult.Failure(RuntimeException(Gson().fromJson<Map<String, Any>>(this, Map::class.java).getOrDefault("errmsg", "unknow").toString()))
			} else {
				ApiResult.Success(Gson().fromJson(this, WeChatUserInfoResult::class.java))
			}
		} ?: ApiResult.Failure(RuntimeException("body is null"))
	} catch (e: Exception) {
		// This catch also covers Gson parse errors from both branches above.
		ApiResult.Failure(e)
	}

}

package app.data

import at.calnefen.http.result.WeChatAccessTokenResult
import app.network.WeChatApi
import com.google.gson.Gson
import app.network.ApiConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Uses ApiConfig.weChatClient, without the token header, and decodes the raw body itself
 * instead of relying on the Gson converter.
 */
class WeChatAccessTokenCall(
	private val appId: String,
	private val appSecret: String,
	private val authCode: String
	) {

	suspend operator fun invoke(): ApiResult<WeChatAccessTokenResult> = try {
		with(Retrofit.Builder()) {
			baseUrl("https://api.weixin.qq.com/")
			addConverterFactory(GsonConverterFactory.create())
			client(ApiConfig.weChatClient)
		}.build().let {
			it.create(WeChatApi::class.java)
		}.getAccessToken(appId, appSecret, authCode, "authorization_code").execute().body()?.run {
			String(bytes(), Charsets.UTF_8)
		}?.run {
			// error replies carry an errcode field and the message in errmsg
			if (contains("errcode")) {
				ApiResult.Failure(RuntimeException(Gson().fromJson<Map<String, Any>>(this, Map::class.java).getOrDefault("errmsg", "unknow").toString()))
			} else {
				ApiResult.Success(Gson().fromJson(this, WeChatAccessTokenResult::class.java))
			}
		} ?: ApiResult.Failure(RuntimeException("body is null"))
	} catch (e: Exception) {
		ApiResult.Failure(e)
	}

}

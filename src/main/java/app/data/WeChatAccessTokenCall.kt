package app.data

import at.calnefen.http.result.WeChatAccessTokenResult
import app.api.WeChatApi
import com.google.gson.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Uses a plain OkHttpClient rather than ApiConfig.httpClient, and decodes the raw body itself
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
			client(OkHttpClient())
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

package app.network

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * AuthInterceptor runs before hostInterceptor, so it sees the original URL. Only client gets the
 * 10 s connect timeout; weChatClient keeps OkHttp's defaults.
 */
object ApiConfig {
    val client: OkHttpClient

    /**
     * Without AuthInterceptor, for WeChat's own endpoints.
     */
    val weChatClient: OkHttpClient

    /**
     * When the system property api.host (e.g. http://127.0.0.1:8080) is set, every request goes to
     * its scheme, host and port, keeping path and query.
     */
    private val hostInterceptor = Interceptor { chain ->
        val host = System.getProperty("api.host")
        var request = chain.request()
        // The property is read on every request, so it can change at runtime without rebuilding
        // either client.
        if (!host.isNullOrEmpty()) {
            // HttpUrl.get throws on a malformed value, so a bad api.host fails every request.
            val target = HttpUrl.get(host)
            val url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build()
            request = request.newBuilder().url(url).build()
        }
        chain.proceed(request)
    }

    init {
        val builder = OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor())
            .addInterceptor(hostInterceptor)
            .connectTimeout(10, TimeUnit.SECONDS)

        client = builder.build()
        weChatClient = OkHttpClient.Builder().addInterceptor(hostInterceptor).build()
    }
}

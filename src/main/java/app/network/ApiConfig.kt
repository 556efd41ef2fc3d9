package app.network

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object ApiConfig {
    val client: OkHttpClient

    init {
        val builder = OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor())
            .connectTimeout(10, TimeUnit.SECONDS)

        client = builder.build()
    }
}

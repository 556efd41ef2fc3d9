/*
 * OkHttp interceptor that puts an Authorization header on every outgoing request, using
 * AccountStore's in-memory token rather than reading DataStore. Before the header is set, POST
 * requests whose body is not JSON have their form or multipart bodies rebuilt. Other methods keep
 * their body and only gain the header.
 */
package app.network

import app.usercache.AccountStore
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MultipartBody
import okhttp3.Response
import java.util.UUID

class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // 创建修改后的请求
        var request = chain.request()
        if ("POST" == request.method()) {
            var oldbody = request.body()
            // A body typed exactly "application/json; charset=utf-8" passes unchanged, as does any
            // body type other than form or multipart. A JSON type written differently, such as
            // without the charset, goes through the checks below.
            if (oldbody != null &&
                (oldbody.contentType().toString() != "application/json; charset=utf-8")
            ) {
                if (oldbody is FormBody) {
                    val builder = FormBody.Builder()
                    for (i in 0 until oldbody.size()) {
                        builder.addEncoded(
                            oldbody.encodedName(i),
                            oldbody.encodedValue(i)
                        )
                    }
                    oldbody = builder.build()
                } else if (oldbody is MultipartBody) {
                    // The copy gets a fresh random boundary and is forced to multipart/form-data
                    // whatever the original type was. Parts are carried over as they are.
                    val multipartBuilder = MultipartBody.Builder(UUID.randomUUID().toString())
                        .setType(MultipartBody.FORM)
                    for (part in oldbody.parts()) {
                        multipartBuilder.addPart(part)
                    }
                    oldbody = multipartBuilder.build()
                }
            }
            val requestBuilder = request.newBuilder()
                .header("Authorization", AccountStore.getCachedToken())
                .method("POST", oldbody)
            request = requestBuilder.build()
        } else {
            val url = request.url().newBuilder().build()
            val requestBuilder = request.newBuilder()
                .url(url)
                .header("Authorization", AccountStore.getCachedToken())
            request = requestBuilder.build()
        }
        return chain.proceed(request)
    }
}

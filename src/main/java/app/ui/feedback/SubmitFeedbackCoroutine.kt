/*
 * Submits feedback text with the stored token and fixed client details (platform, app version
 * string, device brand, OS release) through a Retrofit service built inside invoke. A non-null
 * response body goes to mutableFeedbackResult. A null body or any thrown exception instead becomes
 * a localized message in mutableMessage.
 */
package app.ui.feedback

import android.os.Build
import app.network.ApiConfig
import app.network.CalneFenApi
import app.usercache.AccountStore
import app.context.getString
import at.calnefen.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 提交问题反馈
 */
internal class SubmitFeedbackCoroutine(private val viewModel: FeedbackViewModel, private val feedbackText: String) {
    /**
     * Runs the blocking execute call on the IO dispatcher and sets LiveData with value, so callers
     * run it on the main thread.
     */
    suspend operator fun invoke() {
        val token = AccountStore.getToken()

        // Any exception, whether from building the client or from the network call, is reported as
        // the same network-disconnection message.
        try {
            val retrofit = Retrofit.Builder()
                .baseUrl("https://service.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(ApiConfig.client)
                .build()
            val remoteService = retrofit.create(CalneFenApi::class.java)

            val response = withContext(Dispatchers.IO) { remoteService.submitFeedback(
                token,
                feedbackText,
                "Android",
                "V1.0.1",
                Build.BRAND,
                Build.VERSION.RELEASE
            ).execute() }

            // Retrofit returns a null body for non-2xx responses or an empty body, and that case
            // falls into the submit-failure branch.
            val result = response.body()
            if (result != null) {
                viewModel.mutableFeedbackResult.value = result
            } else {
                viewModel.mutableMessage.value = getString(R.string.failure_submit_feedback)
            }
        } catch (e: Exception) {
            viewModel.mutableMessage.value = getString(R.string.disconnected_from_network)
        }
    }
}

package at.calnefen

import android.app.Activity
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import app.usercache.AccountStore
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.StubBackend

/**
 * Starts the stub backend once for all tests (api.host points the app at it) and waits until the
 * app's own start has its account. The account store is one per test JVM, as in the app.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        lateinit var backend: StubBackend

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            // The guard keeps one server for the whole JVM. @BeforeClass runs once per test class,
            // so without it every class would start another server and repoint api.host.
            if (!::backend.isInitialized) backend = StubBackend().start()
        }
    }

    val app: MyApplication get() = RuntimeEnvironment.getApplication() as MyApplication

    @Before
    fun awaitStart() {
        waitFor { AccountStore.getCachedToken().isNotEmpty() }
    }

    /**
     * Polls the condition every 10 ms and runs the main looper's queued tasks between checks, so
     * background work can post its results to the UI. It fails with "timed out" once timeoutMs
     * passes (20 s by default).
     */
    fun waitFor(timeoutMs: Long = 20000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // One more idle after the condition holds, so tasks queued by the last step have run
        // before the test goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun waitForToast(text: String) = waitFor { ShadowToast.showedToast(text) }

    fun click(activity: Activity, id: Int) = activity.findViewById<View>(id).performClick()

    /** Leaves the store as a logged-in account, the way the login job does. */
    fun loginAs(name: String): StubBackend.User = runBlocking {
        // Reuses the stub's user of that name, or adds one with startCount counts. Clearing
        // inviteCode keeps an earlier account's cached code from being shown.
        val user = backend.user(name) ?: StubBackend.User(name, "token-$name", backend.startCount).also { backend.users.add(it) }
        AccountStore.saveUsername(name)
        AccountStore.saveToken(user.token)
        AccountStore.saveString("inviteCode", "")
        user
    }
}

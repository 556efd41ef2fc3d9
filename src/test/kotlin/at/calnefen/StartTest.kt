/*
 * Checks what the app's start does with the account store. app.onCreate() is called again by hand,
 * and each test waits for a cached token. The first test checks whether the stub created a guest
 * account and whether requests carry its token; the second checks that the main screen handles an
 * empty history.
 */
package at.calnefen

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.main.home.HomeRefreshListener
import app.network.ApiConfig
import app.usercache.AccountStore
import at.calnefen.ui.main.MainActivity
import at.calnefen.ui.main.home.HomeFragment
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class StartTest : AppTest() {

    @Test
    fun startTakesGuestAccountOnlyWhenNoTokenIsStored() {
        // Blanking both the token and guestName forces the start to take a new guest account from
        // the stub.
        runBlocking { AccountStore.clearLogin(""); AccountStore.saveString("guestName", "") }
        app.onCreate()
        waitFor { AccountStore.getCachedToken().isNotEmpty() }
        val token = runBlocking { AccountStore.getToken() }
        val guestName = runBlocking { AccountStore.getString("guestName") }
        val guest = backend.users.single { it.token == token }
        assertEquals(guestName, guest.name)
        // AuthInterceptor sends the token: the stub finds the user from the header alone
        val answer = ApiConfig.client.newCall(Request.Builder().url("https://billing.example/pay/property").build()).execute()
        assertTrue(answer.body()!!.string().contains("\"username\":\"$guestName\""))

        val users = backend.users.size
        // Only the cached token is blanked and the stored token stays. The second start is
        // therefore expected to reuse it without creating a stub user.
        AccountStore.updateCachedToken("")
        app.onCreate()
        waitFor { AccountStore.getCachedToken().isNotEmpty() }
        assertEquals(token, AccountStore.getCachedToken())
        assertEquals(users, backend.users.size)
    }

    @Test
    fun mainActivityOpensOnEmptyHistory() {
        runBlocking { AccountStore.clearLogin("") }
        app.onCreate()
        waitFor { AccountStore.getCachedToken().isNotEmpty() }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container) as HomeFragment
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        // The first history load must finish before the refresh, so the checks below read the
        // refresh's result.
        waitFor { fragment.homeViewModel.historyState.value != null }
        // a pull on the list
        refresh.isRefreshing = true
        // isRefreshing is set first, as a pull would set it, so the wait below sees it turn false
        // when the refresh ends.
        HomeRefreshListener(fragment).onRefresh()
        waitFor { !refresh.isRefreshing }
        val adapter = activity.findViewById<RecyclerView>(R.id.recycler_view).adapter as HomeFragment.HomeAdapter
        assertTrue(adapter.data.isEmpty())
        assertNotNull(adapter.emptyLayout)
        assertEquals(activity.getString(R.string.empty_history), (adapter.emptyLayout!!.getChildAt(0) as TextView).text.toString())
        assertFalse(fragment.homeViewModel.loadFailed.value == true)
    }
}

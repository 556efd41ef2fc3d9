package app.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the account, property and invitation calls of this package on the IO dispatcher.
 */
class AppRepository {

    suspend fun getProperty() = withContext(Dispatchers.IO) { PropertyLoader().execute() }

    suspend fun loginGuest(id: String) = withContext(Dispatchers.IO) { LoginGuestCall(id)() }

    suspend fun fetchInviteCode(name: String) = withContext(Dispatchers.IO) { FetchInviteCodeCoroutine(name).execute() }

    suspend fun submitInviteCode(username: String, inviteCode: String) =
        withContext(Dispatchers.IO) { SubmitInviteCodeCall(inviteCode, username)() }

    suspend fun register(username: String) = withContext(Dispatchers.IO) { RegisterCall(username)() }

    suspend fun loginRetry(username: String) = withContext(Dispatchers.IO) { LoginRetryRequest(username).execute() }
}

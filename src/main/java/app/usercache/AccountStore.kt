/*
 * Keeps login state in a Preferences DataStore file named "user" and mirrors the token in a plain
 * field. The suspending getters read one snapshot with first() and fall back to an empty string or
 * false for missing keys. saveToken and getToken both refresh the mirror that AuthInterceptor
 * reads synchronously. Until one of them, or updateCachedToken, has run, the mirror is empty.
 */
package app.usercache

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.context.AppContextHolder
import kotlinx.coroutines.flow.first

object AccountStore {
    private val Context.dataStore by preferencesDataStore(
        name = "user",
        produceMigrations = { emptyList() }
    )
    private var cachedToken: String = ""

    suspend fun saveUsername(name: String) {
        saveString("username", name)
    }

    /**
     * An empty stored username, such as one left by clearLogin with an empty value, counts as
     * absent, so the guest name is returned instead. If both names are missing, the result is
     * empty.
     */
    suspend fun getName(): String {
        var userName = getString("username")
        if (userName.isNotEmpty()) {
            return userName
        }
        userName = getString("guestName")
        return userName
    }

    suspend fun saveToken(token: String) {
        saveString("token", token)
        updateCachedToken(token)
    }

    fun updateCachedToken(token: String) {
        cachedToken = token
    }

    suspend fun getToken(): String {
        val token = getString("token")
        updateCachedToken(token)
        return token
    }

    fun getCachedToken(): String {
        return cachedToken
    }

    suspend fun saveString(key: String, value: String) {
        val key_ = stringPreferencesKey(key)
        AppContextHolder.context.dataStore.edit {
            it[key_] = value
        }
    }

    suspend fun getString(key: String): String {
        val key_ = stringPreferencesKey(key)
        val data = AppContextHolder.context.dataStore.data
        return data.first()[key_] ?: ""
    }

    /**
     * Overwrites username, token (and its in-memory copy) and invite code with the same value
     * instead of removing the keys.
     */
    suspend fun clearLogin(value: String) {
        saveString("username", value)
        saveToken(value)
        saveString("inviteCode", value)
    }

    suspend fun getBool(key: String): Boolean {
        val key_ = booleanPreferencesKey(key)
        val data = AppContextHolder.context.dataStore.data
        return data.first()[key_] ?: false
    }

}

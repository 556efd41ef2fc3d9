/*
 * Suspend function object usable as a DataStore edit transform. When invoked, it writes its fixed
 * Boolean value under its key.
 */
package app.usercache

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class SaveBoolCoroutine(
    private val value: Boolean,
    private val key: Preferences.Key<Boolean>
) : suspend (MutablePreferences) -> Unit {

    override suspend fun invoke(preferences: MutablePreferences) {
        preferences[key] = value
    }
}

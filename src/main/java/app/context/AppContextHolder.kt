package app.context

import android.content.Context
import androidx.annotation.StringRes

/**
 * Holds the application context, set first thing in MyApplication.onCreate.
 */
object AppContextHolder {
    lateinit var context: Context
}

fun getString(@StringRes resId: Int): String = AppContextHolder.context.getString(resId)

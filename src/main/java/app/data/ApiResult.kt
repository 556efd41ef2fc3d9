/*
 * Wraps a network call's outcome: Success holds a non-null body, and Failure holds the caught or
 * created exception.
 */
package app.data

sealed class ApiResult<out T> {

    data class Success<out T : Any>(val data: T) : ApiResult<T>()

    data class Failure(val exception: Exception) : ApiResult<Nothing>() {
        override fun toString(): String = "Error(exception=$exception)"
    }

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Failure -> "Error[exception=$exception]"
        }
    }
}

/*
 * Immutable data holder pairing a user id with a display name.
 */
package at.calnefen.data.model

data class LoggedInUser(
    val userId: String,
    val displayName: String
)

/*
 * Exception carrying only a message, with no cause or error code.
 */
package app.network.error

class ApiException(message: String) : Exception(message)

package app.ui.login

/**
 * Authentication result : success (user details) or error message.
 *
 * 展示登录结果
 */
data class LoginResultView(
    val success: LoggedInUserView? = null,
    val error: Int? = null
) {
    /**
     * Omits nothing from the default but names the class LoginResult.
     */
    override fun toString() = "LoginResult(success=$success, error=$error)"
}

package app.ui.login

/**
 * 展示当前登录用户
 * 公有字段在ui层中暴露
 */
data class LoggedInUserView(
    val displayName: String
)

package app.data

/**
 * Created by WXEntryViewModel; the WeChat steps run through the calls of this package.
 */
class WeChatRepository

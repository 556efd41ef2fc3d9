package app.main.home

import at.calnefen.http.result.RecognizeHistory

/**
 * 首页显示的历史状态
 */
class HistoryState(var data: List<RecognizeHistory>, var pageSize: Int, var refresh: Boolean)

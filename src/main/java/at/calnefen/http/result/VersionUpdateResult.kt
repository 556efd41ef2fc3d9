package at.calnefen.http.result

class VersionUpdateResult {
    var resultCode = ""
    var message = ""
    var existUpdatedVersion = ""
    var data: Data? = null

    inner class Data {
        var versionName = ""
        var content = ""
    }
}

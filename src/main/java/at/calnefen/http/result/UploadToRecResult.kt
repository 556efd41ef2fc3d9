package at.calnefen.http.result

class UploadToRecResult {
    var resultCode = ""
    var message = ""
    var requestId = ""
}

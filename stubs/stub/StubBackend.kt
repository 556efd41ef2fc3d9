/*
 * Stand-in for the servers the app talks to, none of which can be had here: its own backend
 * (api.service.example, ocr-api.example, service.example, api.example/pay/, billing.example/pay/)
 * and WeChat's (api.weixin.qq.com). One in-process HTTP server on 127.0.0.1 keeps users, tokens,
 * recognition counts, invitation codes, recognition jobs and history, orders, feedback, the
 * latest version and its APK, and WeChat's OAuth answers in memory. Pictures are read by Debian's
 * tesseract. start() sets the app's api.host setting to this server.
 */
package stub

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger
import kotlin.concurrent.thread

class StubBackend {
    class User(val name: String, var token: String, var recognitionTimes: Int) {
        var balance = 0f
        var inviteCode = ""
        var usedInviteCode = false
        val history = CopyOnWriteArrayList<Map<String, Any>>()
    }

    class Job(val user: User) {
        @Volatile var status = "running"
        @Volatile var result: Map<String, Any>? = null
    }

    class Order(val user: User, val times: Int, val payType: String, val id: String)

    private val gson = Gson()
    private val ids = AtomicInteger()
    val users = CopyOnWriteArrayList<User>()
    val jobs = HashMap<String, Job>()
    val pictures = HashMap<Int, File>()
    val orders = CopyOnWriteArrayList<Order>()
    val feedback = CopyOnWriteArrayList<Map<String, String>>()
    /** The path of every request, in order. */
    val requests = CopyOnWriteArrayList<String>()
    private val weChatTokens = HashMap<String, String>()

    /** The counts a new user starts with, and the counts each side gains from an invitation code. */
    @Volatile var startCount = 10
    @Volatile var inviteIncrease = 5
    @Volatile var minVersionCode = 0
    @Volatile var latestVersionCode = 0
    @Volatile var latestVersionName = ""
    @Volatile var latestNotes = ""
    @Volatile var apk = ByteArray(0)
    /** Paths the stub refuses with 503, as a failing backend would. */
    val refused = CopyOnWriteArraySet<String>()
    val weChatSecret = UUID.randomUUID().toString()

    private lateinit var server: HttpServer
    lateinit var url: String

    fun start(): StubBackend {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                e.printStackTrace()
                send(exchange, 500, e.toString().toByteArray())
            }
        }
        server.executor = java.util.concurrent.Executors.newCachedThreadPool()
        server.start()
        url = "http://127.0.0.1:${server.address.port}"
        System.setProperty("api.host", url)
        return this
    }

    fun user(name: String) = users.firstOrNull { it.name == name }

    private fun findUser(params: Map<String, String>, exchange: HttpExchange): User? {
        val key = params["username"] ?: exchange.requestHeaders.getFirst("Authorization") ?: return null
        return users.firstOrNull { it.token == key && key.isNotEmpty() } ?: users.firstOrNull { it.name == key }
    }

    private fun newUser(name: String) = User(name, UUID.randomUUID().toString(), startCount).also { users.add(it) }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath
        requests.add(path)
        if (path in refused) return send(exchange, 503, ByteArray(0))
        val params = parse(exchange.requestURI.rawQuery).toMutableMap()
        val body = exchange.requestBody.readBytes()
        val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val parts = if (contentType.startsWith("multipart/")) multipart(body, contentType.substringAfter("boundary=")) else emptyMap()
        if (contentType.startsWith("application/x-www-form-urlencoded")) params.putAll(parse(String(body)))
        parts.forEach { (name, value) -> if (name != "file") params[name] = String(value) }
        val user = findUser(params, exchange)
        val answer: Any = when (path) {
            "/guestLogin" -> newUser("guest_" + params["uniqueId"].orEmpty().take(8)).let { login(it) }
            "/register" -> {
                val name = params["weChatId"].orEmpty()
                if (name.isEmpty()) mapOf("resultCode" to "2", "message" to "账号不能为空")
                else if (user(name) != null) mapOf("resultCode" to "1", "message" to "账号已存在")
                else login(newUser(name))
            }
            "/loginAuth" -> user(params["weChatId"].orEmpty())?.let {
                it.token = UUID.randomUUID().toString()
                login(it)
            } ?: mapOf("resultCode" to "2", "message" to "账号不存在")
            "/weChatSecret" -> mapOf("resultCode" to "0", "message" to "", "appSecret" to weChatSecret)
            "/sns/oauth2/access_token" -> {
                val code = params["code"].orEmpty()
                // Here any non-empty code is accepted, as often as it is sent, and the appid is
                // never looked at. WeChat's endpoint takes each code only once and checks the
                // appid together with the secret.
                if (params["secret"] != weChatSecret || code.isEmpty()) mapOf("errcode" to 40029, "errmsg" to "invalid code")
                else {
                    val token = UUID.randomUUID().toString()
                    val openid = "o" + Integer.toHexString(code.hashCode())
                    synchronized(weChatTokens) { weChatTokens[token] = openid }
                    // WeChat's answer also carries refresh_token and scope, which this stub leaves
                    // out.
                    mapOf("access_token" to token, "openid" to openid, "expires_in" to 7200)
                }
            }
            "/sns/userinfo" -> {
                val openid = params["openid"].orEmpty()
                if (synchronized(weChatTokens) { weChatTokens[params["access_token"]] } != openid || openid.isEmpty()) {
                    mapOf("errcode" to 40014, "errmsg" to "invalid access_token")
                } else mapOf("openid" to openid, "unionid" to "u" + openid, "nickname" to "微信用户" + openid.takeLast(4))
            }
            "/uploadReadFile" -> upload(user, parts["file"])
            "/getOCRResult" -> synchronized(jobs) { jobs[params["requestId"]] }?.takeIf { it.user == user }?.let {
                it.result ?: mapOf("status" to it.status)
            } ?: mapOf("status" to "failed")
            "/getMyScanHistory" -> {
                val lastId = params["lastId"]?.toIntOrNull() ?: 0
                val size = params["pageSize"]?.toIntOrNull() ?: 20
                user?.history.orEmpty().reversed().filter { lastId == 0 || (it["id"] as Int) < lastId }.take(size)
            }
            "/getMyInvitationCode" -> user?.let {
                synchronized(it) { if (it.inviteCode.isEmpty()) it.inviteCode = Integer.toString(100000 + ids.incrementAndGet() * 7919 % 900000) }
                mapOf("resultCode" to "0", "message" to "", "invitationCode" to it.inviteCode)
            } ?: mapOf("resultCode" to "1", "message" to "用户不存在")
            "/submitInvitationCode" -> submitInviteCode(user, params["invitationCode"].orEmpty())
            "/pay/property" -> user?.let {
                mapOf("code" to 0, "message" to "", "data" to mapOf("username" to it.name, "balance" to it.balance, "recognitionTimes" to it.recognitionTimes))
            } ?: mapOf("code" to 1, "message" to "用户不存在")
            "/pay/alipay/recognitionTimes", "/pay/wxpay/recognitionTimes" -> order(user, params["times"], path.split("/")[2])
            "/feedback" -> {
                if (params["content"].isNullOrBlank()) mapOf("resultCode" to "1", "message" to "反馈内容不能为空")
                else {
                    feedback.add(params.filterKeys { it in listOf("username", "content", "platform", "version", "brand", "core") })
                    mapOf("resultCode" to "0", "message" to "感谢您的反馈")
                }
            }
            "/needForceUpdate" -> mapOf("resultCode" to "0", "message" to "",
                "needForceUpdate" to if (params["versionCode"].orEmpty().toInt() < minVersionCode) "Y" else "N")
            "/existUpdatedVersion" -> if (params["versionCode"].orEmpty().toInt() < latestVersionCode) {
                mapOf("resultCode" to "0", "message" to "", "existUpdatedVersion" to "Y",
                    "data" to mapOf("versionName" to latestVersionName, "content" to latestNotes))
            } else mapOf("resultCode" to "0", "message" to "", "existUpdatedVersion" to "N")
            "/downloadLatestApk" -> return send(exchange, 200, apk)
            else -> {
                val picture = if (path.startsWith("/picture/")) synchronized(pictures) { pictures[path.removePrefix("/picture/").toIntOrNull()] } else null
                return if (picture == null) send(exchange, 404, ByteArray(0)) else send(exchange, 200, picture.readBytes())
            }
        }
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        send(exchange, 200, gson.toJson(answer).toByteArray())
    }

    private fun login(user: User) = mapOf("resultCode" to "0", "message" to "", "username" to user.name, "token" to user.token)

    private fun upload(user: User?, picture: ByteArray?): Map<String, Any> {
        if (user == null || picture == null) return mapOf("resultCode" to "2", "message" to "参数错误")
        synchronized(user) {
            if (user.recognitionTimes <= 0) return mapOf("resultCode" to "1", "message" to "识别次数不足")
            user.recognitionTimes--
        }
        val id = ids.incrementAndGet()
        val file = File.createTempFile("picture$id-", ".img").apply { writeBytes(picture); deleteOnExit() }
        val job = Job(user)
        val requestId = UUID.randomUUID().toString()
        synchronized(jobs) { jobs[requestId] = job }
        synchronized(pictures) { pictures[id] = file }
        thread {
            val result = recognize(file)
            user.history.add(mapOf("id" to id, "createTime" to System.currentTimeMillis().toString(),
                "isSuccess" to if (result != null) "Y" else "N", "result" to gson.toJson(result ?: mapOf("status" to "failed")),
                "pictureUrl" to "$url/picture/$id"))
            job.result = result
            job.status = if (result != null) "succeeded" else "failed"
        }
        return mapOf("resultCode" to "0", "message" to "", "requestId" to requestId)
    }

    /** Runs tesseract on the picture and turns its TSV into the MicOCRResult shape; null when it reads no text. */
    private fun recognize(file: File): Map<String, Any>? {
        val process = ProcessBuilder("tesseract", file.path, "stdout", "tsv").redirectError(ProcessBuilder.Redirect.DISCARD).start()
        val rows = process.inputStream.bufferedReader().readLines().drop(1).map { it.split("\t") }.filter { it.size >= 12 }
        if (process.waitFor() != 0) return null
        val page = rows.firstOrNull { it[0] == "1" } ?: return null
        val lines = rows.filter { it[0] == "5" && it[11].isNotBlank() }.groupBy { it.subList(1, 5) }.values.map { words ->
            val left = words.minOf { it[6].toInt() }
            val top = words.minOf { it[7].toInt() }
            val right = words.maxOf { it[6].toInt() + it[8].toInt() }
            val bottom = words.maxOf { it[7].toInt() + it[9].toInt() }
            mapOf("boundingBox" to listOf(left, top, right, top, right, bottom, left, bottom),
                "text" to words.joinToString(" ") { it[11] },
                "words" to words.map {
                    mapOf("boundingBox" to listOf(it[6].toInt(), it[7].toInt(), it[6].toInt() + it[8].toInt(), it[7].toInt() + it[9].toInt()),
                        "text" to it[11], "confidence" to it[10].toFloat() / 100)
                })
        }
        if (lines.isEmpty()) return null
        return mapOf("status" to "succeeded", "analyzeResult" to mapOf("version" to "3.2.0", "readResults" to listOf(
            mapOf("page" to 1, "angle" to 0, "width" to page[8].toInt(), "height" to page[9].toInt(), "unit" to "pixel", "lines" to lines))))
    }

    private fun submitInviteCode(user: User?, code: String): Map<String, Any> {
        if (user == null) return mapOf("resultCode" to "1", "message" to "用户不存在")
        synchronized(this) {
            if (user.usedInviteCode) return mapOf("resultCode" to "2", "message" to "已使用过领取码")
            val owner = users.firstOrNull { it.inviteCode == code && code.isNotEmpty() }
            if (owner == null || owner == user) return mapOf("resultCode" to "3", "message" to "领取码无效")
            user.usedInviteCode = true
            user.recognitionTimes += inviteIncrease
            owner.recognitionTimes += inviteIncrease
        }
        return mapOf("resultCode" to "0", "message" to "", "increaseNum" to inviteIncrease)
    }

    private fun order(user: User?, times: String?, payType: String): Map<String, Any> {
        val count = times?.toIntOrNull()
        if (user == null || count == null || count <= 0) return mapOf("code" to 1, "message" to "参数错误")
        val order = Order(user, count, payType, "T" + System.nanoTime())
        orders.add(order)
        val data = if (payType == "alipay") {
            mapOf("orderInfo" to "out_trade_no=${order.id}&subject=${count}次&total_amount=$count&buyer=${user.name}")
        } else {
            val fields = sortedMapOf("appid" to "wx_calnefen", "partnerid" to "1900000109", "prepayid" to "wx" + order.id,
                "package" to "Sign=WXPay", "noncestr" to UUID.randomUUID().toString().take(16),
                "timestamp" to (System.currentTimeMillis() / 1000).toString())
            fields + ("sign" to Integer.toHexString(fields.entries.joinToString("&").hashCode()).uppercase())
        }
        return mapOf("code" to 0, "message" to "", "data" to data)
    }

    private fun send(exchange: HttpExchange, status: Int, bytes: ByteArray) {
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun parse(query: String?): Map<String, String> = query.orEmpty().split("&").filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
    }

    /** Splits a multipart/form-data body into its named parts. */
    private fun multipart(body: ByteArray, boundary: String): Map<String, ByteArray> {
        val text = String(body, Charsets.ISO_8859_1)
        return text.split("--$boundary").mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        }.toMap()
    }
}

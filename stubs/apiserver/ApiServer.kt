// Stand-in for the app's API server: serves data.json's banners, rooms, person rooms and
// making-friends messages, computing each answer from the request, plus the pictures in img/.
package apiserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

class ApiServer(dataFile: File) {

    /** Header names in lower case. */
    class Request(val path: String, val headers: Map<String, String>, val params: Map<String, String>)

    val requests = CopyOnWriteArrayList<Request>()

    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val pictures = File(dataFile.parentFile, "img")
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val url get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val params = (exchange.requestURI.rawQuery ?: "").split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() }
        requests.add(Request(path, headers, params))
        val picture = File(pictures, path.removePrefix("/img/"))
        val body: ByteArray? = when {
            path == "/banner/list" -> json(ofType("banners", params["type"]))
            path == "/room/list" -> json(page(ofType("rooms", params["type"]), params["page"]))
            path == "/room/person" -> json(page(data.getAsJsonArray("personRooms"), params["page"]))
            path == "/friends/msgs" -> json(data.getAsJsonArray("makingFriends"))
            path.startsWith("/img/") && picture.isFile -> picture.readBytes()
            else -> null
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun ofType(list: String, type: String?): JsonArray {
        val result = JsonArray()
        data.getAsJsonArray(list).filter { it.asJsonObject["type"].asString == type }.forEach { result.add(it) }
        return result
    }

    /** Page n (from 1) of PAGE_SIZE items. */
    private fun page(items: JsonArray, page: String?): JsonObject {
        val from = ((page?.toIntOrNull() ?: 1) - 1) * PAGE_SIZE
        val list = JsonArray()
        (from until minOf(from + PAGE_SIZE, items.size())).forEach { if (it >= 0) list.add(items[it]) }
        return JsonObject().apply { add("list", list) }
    }

    /** Picture paths in the data are made whole with this server's address. */
    private fun json(element: JsonElement) = element.toString().replace("\"/img/", "\"$url/img/").toByteArray()

    companion object {
        const val PAGE_SIZE = 3
    }
}

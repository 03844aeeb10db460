/*
 * Starts serving at construction; each body sent to /support is decoded into a field map and
 * appended to requests.
 */
import com.sun.net.httpserver.HttpServer

import java.net.InetSocketAddress
import java.net.URLDecoder

/** Stand-in for the app's API server: keeps the fields of each form posted to 127.0.0.1/support. */
class ApiServer(port: Int = 0) {
    val requests = java.util.Vector<Map<String, String>>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
        createContext("/support") { exchange ->
            requests += exchange.requestBody.reader().readText().split("&").associate {
                it.substringBefore("=").decode() to it.substringAfter("=").decode()
            }
            exchange.sendResponseHeaders(200, -1)
            exchange.close()
        }
        start()
    }
    val url = "http://127.0.0.1:${server.address.port}"

    private fun String.decode() = URLDecoder.decode(this, "UTF-8")

    fun stop() = server.stop(0)
}

fun main() = println(ApiServer(8080).url)

/*
 * Stand-in for the comments server, which can't be had here: it takes form posts of target and
 * text on loopback, keeps each comment for its target and refuses a post without both.
 */
package comments

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

class CommentsServer(port: Int) {
    val comments = HashMap<String, MutableList<String>>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)

    val url get() = "http://localhost:${server.address.port}/comments"

    init {
        server.createContext("/comments") { exchange ->
            val form = exchange.requestBody.reader().readText().split("&").associate {
                URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8")
            }
            val target = form["target"]
            val text = form["text"]
            val ok = exchange.requestMethod == "POST" && !target.isNullOrBlank() && !text.isNullOrBlank()
            if (ok) synchronized(comments) { comments.getOrPut(target!!) { ArrayList() }.add(text!!) }
            exchange.sendResponseHeaders(if (ok) 200 else 400, -1)
            exchange.close()
        }
        server.start()
    }

    fun stop() = server.stop(0)

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            CommentsServer(args.firstOrNull()?.toInt() ?: 8080)
        }
    }
}

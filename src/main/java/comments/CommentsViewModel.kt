/*
 * Sends one comment to the server named by serverUrl and reports how the request goes to a single
 * optional callback. The callback is read again when each status is delivered, so replacing or
 * clearing it while a post runs changes who hears the result. serverUrl is shared by every
 * instance and is read on the worker thread, so a change made after postComment returns can still
 * reach that post.
 */
package comments

import androidx.lifecycle.ViewModel
import core.Threads
import request.RequestStatus
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread

class CommentsViewModel : ViewModel() {
    private var statusCallback: ((RequestStatus) -> Unit)? = null

    fun setStatusCallback(callback: ((RequestStatus) -> Unit)?) {
        statusCallback = callback
    }

    /**
     * Reports PROGRESS, posts the comment off the main thread, then reports SUCCESS or ERROR on the
     * main thread.
     */
    fun postComment(text: String, target: CommentTarget) {
        // PROGRESS goes out synchronously on the caller's thread, before the worker even starts.
        statusCallback?.invoke(RequestStatus.PROGRESS)
        thread {
            val status = try {
                val connection = URL(serverUrl).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                // Both fields are URL-encoded as UTF-8 so characters like & and = in the text
                // can't split the form; for example "a&b" is sent as text=a%26b.
                val body = "target=${URLEncoder.encode(target.id, "UTF-8")}&text=${URLEncoder.encode(text, "UTF-8")}"
                connection.outputStream.use { it.write(body.toByteArray()) }
                // Only 200 counts as SUCCESS; any other code, including other 2xx codes, becomes
                // ERROR.
                if (connection.responseCode == HttpURLConnection.HTTP_OK) RequestStatus.SUCCESS else RequestStatus.ERROR
            } catch (e: IOException) {
                RequestStatus.ERROR
            }
            // The callback is looked up when the main looper runs this, not when the request
            // started.
            Threads.main.post { statusCallback?.invoke(status) }
        }
    }

    companion object {
        /**
         * The comments server's address, a setting: the "comments.url" system property.
         */
        var serverUrl: String = System.getProperty("comments.url", "http://localhost:8080/comments")
    }
}

/*
 * Runs CommentFragment inside a parent fragment against a CommentsServer. The tests check that a
 * trimmed comment reaches the server and closes the panel, and that a failed post shows an "Error"
 * toast and keeps the panel open until back is pressed in the input.
 */
package app.comment.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import comments.*
import commentview.R
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.shadows.*

class CommentsParent : Fragment(R.layout.comment_view) {
    // Created together with the parent so each test can reach the child directly.
    val comment = CommentFragment()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // commitNow attaches the child synchronously, so bindView runs on an added fragment over
        // the parent's freshly inflated layout.
        childFragmentManager.beginTransaction().add(comment, "comment").commitNow()
        comment.bindView(view as ViewGroup)
    }
}

@RunWith(RobolectricTestRunner::class)
class CommentFragmentTest {
    /**
     * JUnit builds a new instance for each test method, so each test gets its own server, which
     * stop shuts down afterwards.
     */
    private val server = CommentsServer(0)

    @After
    fun stop() = server.stop()

    private fun send(): View {
        // serverUrl is shared through the companion, so it must point at this test's server before
        // the post.
        CommentsViewModel.serverUrl = server.url
        val parent = CommentsParent()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, parent).commitNow()
        val view = parent.requireView()
        parent.comment.showInput(CommentTarget("landscape-7"), "Ann")
        assertEquals("Ann", view.findViewById<TextView>(R.id.reply_text).text.toString())
        val sendButton = view.findViewById<View>(R.id.send_button)
        // Input of whitespace alone must leave the send button disabled.
        view.findViewById<EditText>(R.id.input).setText("  ")
        assertFalse(sendButton.isEnabled)
        // The surrounding spaces stay in the input so the server check proves they were trimmed.
        view.findViewById<EditText>(R.id.input).setText(" Nice view ")
        sendButton.performClick()
        val progress = view.findViewById<View>(commonui.R.id.progress)
        // Polls up to 501 times with 10 ms sleeps, about 5 seconds, and idles the main looper each
        // round so the status posted from the worker thread can arrive and hide the progress view.
        for (i in 0..500) if (progress.visibility == View.VISIBLE) Thread.sleep(10).also { ShadowLooper.idleMainLooper() }
        return view.findViewById(R.id.panel)
    }

    @Test
    fun postsTheTrimmedCommentAndClosesThePanel() {
        assertEquals(View.GONE, send().visibility)
        assertEquals(mapOf("landscape-7" to listOf("Nice view")), server.comments)
    }

    @Test
    fun showsErrorAndKeepsThePanelWithTheServerStopped() {
        // With the server stopped the POST fails with an IOException, which the view model reports
        // as ERROR.
        server.stop()
        val panel = send()
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals("Error", ShadowToast.getTextOfLatestToast())
        val input = panel.findViewById<EditText>(R.id.input)
        // Feeds a back key-up straight into onKeyPreIme, as the keyboard path would, and expects
        // the panel to close.
        input.onKeyPreIme(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertEquals(View.GONE, panel.visibility)
    }
}

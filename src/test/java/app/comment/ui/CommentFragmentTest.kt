package app.comment.ui

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import comments.CommentTarget
import comments.CommentsServer
import comments.CommentsViewModel
import commentview.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Hands the comment view to its CommentFragment child, as the comments screen does.
 */
class CommentsParent : Fragment(R.layout.comment_view) {
    val comment = CommentFragment()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        childFragmentManager.beginTransaction().add(comment, "comment").commitNow()
        comment.bindView(view as ViewGroup)
    }
}

@RunWith(RobolectricTestRunner::class)
class CommentFragmentTest {
    private val server = CommentsServer(0)

    @After
    fun stop() = server.stop()

    private fun open(): View {
        val parent = CommentsParent()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, parent).commitNow()
        val view = parent.requireView()
        parent.comment.showInput(CommentTarget("landscape-7"), "Ann")
        assertEquals("Ann", view.findViewById<TextView>(R.id.reply_text).text.toString())
        view.findViewById<EditText>(R.id.input).setText("  ")
        assertFalse(view.findViewById<View>(R.id.send_button).isEnabled)
        view.findViewById<EditText>(R.id.input).setText(" Nice view ")
        view.findViewById<View>(R.id.send_button).performClick()
        assertEquals(View.VISIBLE, view.findViewById<View>(commonui.R.id.progress).visibility)
        val deadline = System.currentTimeMillis() + 5000
        while (view.findViewById<View>(commonui.R.id.progress).visibility == View.VISIBLE && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return view
    }

    @Test
    fun postsTheTrimmedCommentAndClosesThePanel() {
        CommentsViewModel.serverUrl = server.url
        val view = open()
        assertEquals(mapOf("landscape-7" to listOf("Nice view")), server.comments)
        assertEquals(View.GONE, view.findViewById<View>(R.id.panel).visibility)
    }

    @Test
    fun showsErrorAndKeepsThePanelWithTheServerStopped() {
        CommentsViewModel.serverUrl = server.url
        server.stop()
        val view = open()
        assertEquals("Error", ShadowToast.getTextOfLatestToast())
        assertTrue(view.findViewById<View>(R.id.panel).visibility == View.VISIBLE)
    }
}

/*
 * Gives typed access to the comment panel's child views inside a root ViewGroup. Each property
 * calls findViewById on every read, so nothing is cached and a missing id shows up only when that
 * property is read.
 */
package app.comment.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import commentview.R
import yo.ui.view.EditTextWithBackListener

internal class CommentBinding(private val root: ViewGroup) {
    val input: EditTextWithBackListener get() = root.findViewById(R.id.input)
    val overlay: View get() = root.findViewById(R.id.overlay)
    val panel: View get() = root.findViewById(R.id.panel)
    val progress: View get() = root.findViewById(commonui.R.id.progress)
    val sendButton: View get() = root.findViewById(R.id.send_button)
    val replyText: TextView get() = root.findViewById(R.id.reply_text)
    val replyLabel: View get() = root.findViewById(R.id.reply_label)

}

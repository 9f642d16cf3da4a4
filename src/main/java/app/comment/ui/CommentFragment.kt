/*
 * Drives a comment entry panel for a parent fragment. bindView must run first, because it fetches
 * the CommentsViewModel shared with the parent fragment and creates the binding that every other
 * method reads. showInput stores the target and opens the panel and the soft keyboard, and sending
 * trims the text and asks the model to post it. The model's status callback toggles the spinner,
 * the send button and the input, closes the panel on SUCCESS and shows a toast on ERROR. hideInput
 * reverses showInput, and visibilityListener gets false when the panel opens and true when it
 * closes.
 */
package app.comment.ui

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.core.graphics.toColorInt
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import comments.CommentTarget
import comments.CommentsViewModel
import i18n.Localization
import request.RequestStatus
import views.isVisible
import views.setVisible
import yo.ui.view.EditTextWithBackListener

class CommentFragment: Fragment() {

    private var commentsModel: CommentsViewModel? = null
    private var commentTarget: CommentTarget? = null
    private lateinit var binding: CommentBinding
    private var inputVisible = false

    /**
     * Receives false from showInput and true from hideInput; onDestroyView clears it so it does
     * not outlive the view.
     */
    var visibilityListener: ((Boolean) -> Unit)? = null

    fun isInputVisible(): Boolean {
        return binding.panel.isVisible()
    }

    /**
     * Return true if back handled
     */
    private fun handleBackPress(): Boolean {
        // While a post is in progress, back presses and outside touches are swallowed and the
        // panel stays open.
        if (binding.progress.isVisible()) {
            return true
        }
        if (binding.panel.isVisible()) {
            hideInput()
            return true
        }
        return false
    }

    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        val overlayColor: Int
        // The overlay is dimmed while the input has focus or a post is running, for example at
        // alpha 0x66, which is about 40% black; touches on it then go through handleBackPress.
        if (hasFocus || binding.progress.isVisible()) {
            overlayColor = "#66000000".toColorInt()
            binding.overlay.setOnTouchListener { v, event -> onTouchOutside(v, event) }
        }
        else {
            overlayColor = "#00000000".toColorInt()
        }
        binding.overlay.setBackgroundColor(overlayColor)
    }

    /**
     * Returns true, consuming the touch, when a post is in progress or when the open panel was
     * just closed.
     */
    private fun onTouchOutside(view: View, event: MotionEvent): Boolean = handleBackPress()

    private fun onSendClicked(view: View) {
        val text: String = binding.input.text?.trim().toString()
        // Nothing is sent before bindView has supplied a model; checkNotNull throws
        // IllegalStateException if showInput never ran or was given a null target.
        val commentsModel = commentsModel ?: return
        val commentTarget = checkNotNull(commentTarget)
        commentsModel.postComment(text, commentTarget)
    }

    fun bindView(view: ViewGroup) {
        val activity = requireActivity()

        // The owner is the parent fragment, so every caller using that owner gets this same
        // CommentsViewModel instance.
        val model = ViewModelProvider(requireParentFragment()).get(CommentsViewModel::class.java)
        commentsModel = model


        model.setStatusCallback {
            // During PROGRESS the spinner replaces the send button and editing is blocked; any
            // other status restores both.
            val activeProgress = it == RequestStatus.PROGRESS
            binding.progress.setVisible(activeProgress)
            binding.sendButton.setVisible(!activeProgress)
            binding.input.isEnabled = !activeProgress

            // A successful post closes the panel, which also hides the keyboard and clears the
            // overlay.
            if (it == RequestStatus.SUCCESS) {
                hideInput()
            }
            if (it == RequestStatus.ERROR) {
                Toast.makeText(activity, "Error", Toast.LENGTH_LONG).show()
            }
        }

        // The status callback above reads binding only when it fires, so it must not fire before
        // this assignment.
        binding = CommentBinding(view)


        binding.input.setOnFocusChangeListener { v, hasFocus ->
            onFocusChanged(v, hasFocus)
        }

        binding.input.addTextChangedListener( object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null) return
                // Send is enabled only for text that is not blank; for example, "  " trims to
                // empty and disables it.
                binding.sendButton.isEnabled = s.trim().isNotEmpty()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        binding.input.setOnEditTextImeBackListener(object: EditTextWithBackListener.OnImeBackListener {
            override fun onImeBack(editText: EditTextWithBackListener?, text: String?): Boolean {
                // The keyboard's back key closes the whole panel, not only the keyboard.
                hideInput()
                return false
            }
        })

        binding.sendButton.setOnClickListener { view ->
            onSendClicked(view)
        }
        // Sets the initial state of the button before the watcher has seen any change.
        binding.sendButton.isEnabled = !binding.input.text.isNullOrEmpty()
    }

    fun showInput(commentTarget: CommentTarget?, replyName: String?) {
        val context = requireContext()
        this.commentTarget = commentTarget

        // The reply label and name appear only for a non-empty replyName; null or "" hides both.
        val hasReplyName = !replyName.isNullOrEmpty()
        binding.replyText.setVisible(hasReplyName)
        binding.replyLabel.setVisible(hasReplyName)
        if (hasReplyName) {
            binding.replyText.text = replyName
        }

        binding.panel.visibility = View.VISIBLE
        // Clearing the text fires the watcher, which disables send for the empty input.
        binding.input.setText("")
        binding.input.requestFocus()
        binding.input.hint = Localization.translate("Add a comment")

        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT is an implicit request, so the system may decline to show the keyboard.
        inputMethodManager.showSoftInput(binding.input, InputMethodManager.SHOW_IMPLICIT)
        inputVisible = true

        visibilityListener?.invoke(false)
    }

    fun hideInput() {
        // Clearing focus runs onFocusChanged; the overlay is then forced transparent below, even
        // if a running post had kept it dimmed.
        binding.input.clearFocus()
        val inputMethodManager = binding.input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(binding.input.windowToken, 0)
        binding.panel.visibility = View.GONE
        binding.overlay.setBackgroundColor("#00000000".toColorInt())
        inputVisible = false

        visibilityListener?.invoke(true)
    }

    override fun onDestroyView() {
        // Detaching the callback stops the shared model, which outlives this view, from touching
        // views that are gone.
        commentsModel?.setStatusCallback(null)
        visibilityListener = null
        super.onDestroyView()
    }
}

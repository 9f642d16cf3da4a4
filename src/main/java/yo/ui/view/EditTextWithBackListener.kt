/*
 * Overrides onKeyPreIme, which sees keys before the input method does, to offer back presses to an
 * optional listener along with the field's current text.
 */
package yo.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.EditText

/**
 * An EditText that tells its listener when back is pressed while it has the keyboard.
 */
class EditTextWithBackListener(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {
    interface OnImeBackListener {
        /**
         * Return true to consume the back press; false lets the normal handling, such as closing
         * the keyboard, go on.
         */
        fun onImeBack(editText: EditTextWithBackListener?, text: String?): Boolean
    }

    private var imeBackListener: OnImeBackListener? = null

    fun setOnEditTextImeBackListener(listener: OnImeBackListener?) {
        imeBackListener = listener
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Only back's key-up is offered, so its key-down always reaches super. With no listener,
        // or with one that returns false, the event falls through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP &&
            imeBackListener?.onImeBack(this, text.toString()) == true) {
            return true
        }
        return super.onKeyPreIme(keyCode, event)
    }
}

/*
 * Fetches a drawable resource by id, using the given image view's context to resolve it.
 */
package a6

import android.widget.ImageView
import androidx.core.content.ContextCompat

object ImageHelper {
    fun resolve(view: ImageView, drawableId: Int) = ContextCompat.getDrawable(view.context, drawableId)
}

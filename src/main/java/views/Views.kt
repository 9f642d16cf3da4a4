/*
 * Only VISIBLE counts as visible; hiding uses GONE, so the view also gives up its layout space.
 */
package views

import android.view.View

fun View.isVisible() = visibility == View.VISIBLE

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/*
 * Converts dp to pixels with the system display density and rounds; 10 dp at density 2.75 gives
 * 27.5, which rounds to 28.
 */
package i6

import android.content.res.Resources
import kotlin.math.roundToInt

object Dimens {
    fun dp(value: Int) = (value * Resources.getSystem().displayMetrics.density).roundToInt()
}

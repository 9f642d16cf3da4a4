/*
 * Serves as a Yandex native-ad Rating backed by a standard AppCompat rating bar, whose inherited
 * members satisfy that interface.
 */
package yo.host.ad

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatRatingBar
import com.yandex.mobile.ads.nativeads.Rating

class RatingView
/**
 * Adds a (context, attrs) constructor, the form layout inflation calls, which uses the theme's
 * ratingBarStyle.
 */
@JvmOverloads
constructor(
  context: Context,
  attrs: AttributeSet?,
  defStyleAttr: Int = R.attr.ratingBarStyle
) : AppCompatRatingBar(context, attrs, defStyleAttr), Rating

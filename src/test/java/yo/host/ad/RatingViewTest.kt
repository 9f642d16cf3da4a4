/*
 * Checks that a RatingView built from layout attributes works as a Rating and returns the value it
 * was given.
 */
package yo.host.ad

import android.util.Xml
import com.yandex.mobile.ads.nativeads.Rating
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import yo.weather.ui.mp.WeatherAlertsActivity

@RunWith(RobolectricTestRunner::class)
class RatingViewTest {
    @Test
    fun inflatedViewTakesARatingThroughRating() {
        // The activity is only built, not created, since just its context and resources are
        // needed.
        val activity = Robolectric.buildActivity(WeatherAlertsActivity::class.java).get()
        // Xml.asAttributeSet wraps the parser of a compiled layout, giving the view's two-argument
        // constructor real attributes.
        val attrs = Xml.asAttributeSet(activity.resources.getLayout(ui.R.layout.forecast_weather_settings))
        val rating: Rating = RatingView(activity, attrs)
        rating.setRating(3.5f)
        assertEquals(3.5f, rating.getRating())
    }
}

/*
 * Maps image names to drawable resource ids; get throws NoSuchElementException for a name not in
 * the map, where map[name] would give null.
 */
package yo.lib.mp.model.ui

import ui.R

object AndroidImages {
    /**
     * Image and icon ids to drawable ids.
     */
    val map = mapOf(
        "alert_outline" to R.drawable.alert_outline,
        "alert_wind" to R.drawable.alert_wind,
        "alert_rain" to R.drawable.alert_rain,
        "alert_heat" to R.drawable.alert_heat,
        "gidromet_logo" to R.drawable.gidromet_logo,
    )

    fun get(name: String) = map.getValue(name)
}

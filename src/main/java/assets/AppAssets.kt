/*
 * Gives icon textures from a fixed name set through the shared AppAssets instance; for an unknown
 * name findIcon returns null and getIcon throws.
 */
package assets

import rs.lib.mp.pixi.Texture

class Icons(private val names: Set<String>) {
    fun findIcon(name: String) = if (name in names) Texture(name) else null

    fun getIcon(name: String) = findIcon(name) ?: error("No icon $name")
}

class AppAssets {
    val icons = Icons(setOf("info", "alert_wind", "alert_rain", "alert_heat"))

    companion object {
        val instance = AppAssets()
    }
}

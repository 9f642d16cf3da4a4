package app.landscape.alert

import android.content.Context
import landscape.LandscapeView
import yo.lib.mp.model.location.Location

/**
 * The landscape of a location with its warning button and panel on the renderer's stage.
 */
class LandscapeScreen(context: Context, location: Location) {
    val landscapeView = LandscapeView(context, location)
    val host = landscapeView.renderer
    val warningButton = WarningButton(landscapeView)
    val panel = AppLandscapePanel(this)

    init {
        host.stage.addChild(warningButton)
    }
}

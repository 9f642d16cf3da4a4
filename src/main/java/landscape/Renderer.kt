/*
 * Stand-in for the landscape's GL renderer: it holds the stage and the UI scale and draws nothing.
 */
package landscape

import android.content.res.Resources
import rs.lib.mp.pixi.Stage

class UiManager {
    val scale = Resources.getSystem().displayMetrics.density
}

class Renderer {
    val stage = Stage()
    val uiManager = UiManager()
}

package panel

import rs.lib.mp.event.ObservableValue
import rs.lib.mp.pixi.Container
import rs.lib.mp.pixi.Stage

/**
 * A panel on the given stage; its content stays hidden until contentVisibility is first set.
 */
open class Panel(stage: Stage) : Container() {
    val content = Container()
    val contentVisibility = ObservableValue(false)

    init {
        content.setVisible(false)
        addChild(content)
        contentVisibility.addObserver(content::setVisible)
        stage.addChild(this)
    }
}

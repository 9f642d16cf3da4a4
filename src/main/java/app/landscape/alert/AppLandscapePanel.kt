/*
 * Shows this panel's content only while the landscape model reports its window hidden, and
 * rechecks whenever the model updates or changes state. The two listeners are added on the main
 * thread when the panel enters the stage and removed on the main thread when it leaves. Each
 * refresh reads isWindowVisible on the calling thread and then applies the result on the model's
 * render thread.
 */
package app.landscape.alert

import core.Threads
import panel.Panel
import rs.lib.mp.event.EventListener

class AppLandscapePanel (screen: LandscapeScreen) : Panel(screen.host.stage) {
    private var landscapeView = screen.landscapeView
    private var isVisible = true

    private val updateListener = EventListener<Any?> {
        refreshVisibility()
    }

    private val stateListener = EventListener<Any?> {
        refreshVisibility()
    }

    private var panelName = "AppLandscapePanel"

    private fun refreshVisibility() {
        val yowindowVisible = landscapeView.model.isWindowVisible()
        // Applied on the landscape's render thread
        landscapeView.model.renderThread.post {
            setPanelVisible(yowindowVisible)
        }
    }

    private fun setPanelVisible(value: Boolean) {
        // Skips updateScene when nothing changed; isVisible starts true, so a first report of a
        // visible window leaves contentVisibility as Panel set it.
        if (isVisible == value) return
        isVisible = value
        updateScene()
    }

    private fun updateScene() {
        contentVisibility.set(!this.isVisible) // yowindow visible - panel hidden, yowindow hidden - panel visible
    }

    override fun doStageAdded() {
        super.doStageAdded()
        Threads.main.post({
            landscapeView.model.onUpdate.add(updateListener)
            landscapeView.model.onStateChange.add(stateListener)
            refreshVisibility()
        })
    }

    override fun doStageRemoved() {
        super.doStageRemoved()
        Threads.main.post({
            landscapeView.model.onUpdate.remove(updateListener)
            landscapeView.model.onStateChange.remove(stateListener)
        })
    }

    override fun getStyleName(): String {
        return panelName
    }

}

/*
 * Landscape button that appears only when the location's current weather has a warning report,
 * shows that report's composite icon and styles itself by the icon's severity. Adding it to the
 * stage subscribes to current-weather changes and refreshes right away; removing it unsubscribes.
 * An options listener is also added and removed on the main thread. A tap logs an analytics event
 * and runs onTap, which by default opens weather alerts for the location id on the main thread.
 * Two circles placed in doLayout form a badge in the top-right corner.
 */
package app.landscape.alert

import analytics.Analytics
import analytics.CrashReporter
import assets.AppAssets
import core.Logger
import core.Threads
import landscape.LandscapeView
import rs.lib.mp.event.Event
import rs.lib.mp.event.EventListener
import rs.lib.mp.gl.ui.AlphaSkin
import rs.lib.mp.gl.ui.Button
import rs.lib.mp.pixi.Circle
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.location.Location
import yo.lib.mp.model.location.weather.CurrentWeather
import yo.lib.mp.model.weather.Cwf
import yo.lib.mp.model.weather.alert.WeatherAlertReport

class WarningButton(val view: LandscapeView) : Button() {
    val location: Location
        get() = view.locationModel.location

    val currentWeather: CurrentWeather
        get() = this.location.weather.current

    private val optionsListener = EventListener<Event> {
        getThreadController().post {
            isDisposed()
        }
    }

    private val outerShape = Circle()
    private val innerShape = Circle()
    /**
     * Replaceable tap action; the id is read at tap time, before posting, so the posted call uses
     * the location current at the tap.
     */
    var onTap: () -> Unit = {
        val id = location.requireInfo().getId()
        Threads.main.post {
            Logger.info("action")
            view.controller.openWeatherAlerts(id)
        }
    }

    /**
     * Returned by getStyleName; setStyleName stores any value, null included.
     */
    private var styleName: String? = "round-button"

    init {
        outerShape.setColor(0x00FFFFFF)
        outerShape.setAlpha(0.5f)
        innerShape.setColor(0x00FFFFFF)
        innerShape.setAlpha(0.8f)
        val scale = this.view.renderer.uiManager.scale
        name = "warningButton"
        setInteractive(true)
        setFocusable(true)
        setRound(true)
        setIcon (AppAssets.instance.icons.getIcon("info"))
        setDefaultSkin(this.view.theme.defaultButtonSkin)
        // Radii scale with the UI scale, so scale 2 gives an inner radius of 10 and an outer
        // radius of 8; updateIcon makes the inner circle visible only for severe alerts that are
        // not extreme.
        innerShape.setRadius(5 * scale)
        addChild(innerShape)
        outerShape.setRadius(4 * scale)
        addChild(outerShape)
    }

    private fun onCurrentWeatherChange(event: Event) {
        Logger.info("WarningButton.onCurrentWeatherChange()")
        this.updateIcon()
    }

    private fun updateIcon() {
        val report = this.getWarningReport()
        // A null report hides the button and leaves the icon and styling untouched.
        val visible = (report != null)
        setVisible(visible)
        if (!isVisible()) {
            return
        }
        if (report == null) return
        val icon = report.findCompositeIcon()
        var iconTexture = if (icon != null) AppAssets.instance.icons.findIcon(icon.iconId) else null
        // A missing composite icon or texture is reported along with the icon id and the alert
        // count, then the generic info icon is used so the button still shows.
        if (iconTexture == null) {
            CrashReporter.setString("iconId", icon?.iconId)
            CrashReporter.setInt("warningReport.size", report.alerts.size)
            CrashReporter.report(IllegalStateException("icon missing"))
            iconTexture = AppAssets.instance.icons.getIcon("info")
        }
        setIcon (iconTexture)
        val background = this.getSkin() as AlphaSkin
        // Without a composite icon, the severity styling from the previous update stays in place.
        if (icon == null) return
        val severity = icon.severity
        // reset
        outerShape.setVisible(true)
        outerShape.setAlpha(0.5f)
        outerShape.setColor(0x00FFFFFF)
        innerShape.setVisible(false)
        background.setColorName("backgroundColor")
        background.setAlphaName(null)
        background.setAlphaValue(0f)
        // Below severe the baseline stays. "extreme" hides the badge and fills the background with
        // a fixed color at the theme's backgroundAlpha. Other severe levels recolor the outer
        // circle and show the inner one.
        if (Cwf.isSeveritySeverOrHigher(severity)) {
            if (severity == "extreme") {
                outerShape.setVisible(false)
                background.setColorName(null)
                background.setColorValue(0xAF1900)
                background.setAlphaValue(Float.NaN)
                background.setAlphaName("backgroundAlpha")
            }
            else {
                outerShape.setColor(0xAF1900)
                innerShape.setVisible(true)
            }
        }
    }

    fun getWarningReport(): WeatherAlertReport? {
        return currentWeather.warningReport
    }

    public override fun doStageAdded() {
        super.doStageAdded()
        Threads.main.post(
            {
                // The options subscription is deferred to the main thread and skipped if the
                // button was disposed before the post ran.
                if (isDisposed()) return@post
                YoModel.options.onChange.add(optionsListener)
            }
        )
        // Calling updateIcon right after subscribing makes the button show the current report
        // without waiting for a change.
        currentWeather.onChange.subscribe(this::onCurrentWeatherChange)
        updateIcon()
    }

    public override fun doStageRemoved() {
        super.doStageRemoved()
        Threads.main.post { YoModel.options.onChange.remove(optionsListener) }
        YoModel.options.onChange.remove(optionsListener)
        // Unsubscribes with a new bound reference, which works only because Kotlin bound
        // references to the same method and receiver compare equal.
        currentWeather.onChange.unsubscribe(this::onCurrentWeatherChange)
    }

    override fun setStyleName(value: String?) {
        styleName = value
    }

    override fun getStyleName(): String? {
        return styleName
    }

    override fun doLayout() {
        super.doLayout()
        if (outerShape.isVisible()) {
            // Centers the outer circle one radius in from the right and top edges; for example,
            // width 40 and radius 8 give (32, 8), and the inner circle shares that center.
            outerShape.setX(getWidth() - outerShape.getRadius())
            outerShape.setY(outerShape.getRadius())
            if (innerShape.isVisible()) {
                innerShape.setX(outerShape.getX())
                innerShape.setY(outerShape.getY())
            }
        }
    }

    /**
     * Listener for warning button tap.
     */
    override fun doAction() {
        // The analytics event is logged before onTap runs, whatever onTap has been replaced with.
        Analytics.logEvent("landscape_button_action", null)
        this.onTap()
    }
}

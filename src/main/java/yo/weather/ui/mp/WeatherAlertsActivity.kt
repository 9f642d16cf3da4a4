/*
 * Shows the weather alerts for the location whose id arrives as the "locationId" intent extra.
 * Each report from reportData updates the provider block and replaces the list adapter with a new
 * WeatherAlertAdapter, while titleData keeps the toolbar title in step. After doDestroy sets
 * stopped, late reports are ignored so no destroyed views are touched. AlertSpacingDecoration puts
 * space between rows but not after the last one. Each row draws its icon, colours, summary, flag
 * and detail from the alert and its WeatherAlertItem.
 */
package yo.weather.ui.mp

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import a6.ImageHelper
import a8.Logger
import h8.UrlFormatter
import i6.Dimens
import ji.BaseActivity
import r7.Localizer
import ui.AlertViewHolder
import ui.R
import y6.ColorHelper
import yi.WeatherAlertItem
import yi.WeatherAlertsViewModel
import yo.lib.mp.model.YoModel
import yo.lib.mp.model.ui.AndroidImages
import yo.lib.mp.model.weather.alert.WeatherAlert
import yo.lib.mp.model.weather.alert.WeatherAlertReport

class WeatherAlertsActivity: BaseActivity(YoModel.buildAsyncAccess()) {
    private lateinit var viewModel: WeatherAlertsViewModel
    /**
     * Set only in doDestroy and checked first in the report observer.
     */
    private var stopped = false
    /** Kept so doDestroy removes the same instance that doCreate added. */
    private lateinit var reportObserver: (WeatherAlertReport?) -> Unit

    private fun onTitleChange(title: String) {
        setTitle(title)
    }

    private fun onNavigationClick(v: View) {
        onBackPressed()
    }

    override fun doCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.weather_alerts)

        // The non-null cast makes creation fail if the extra is missing.
        val locationId = intent.getStringExtra("locationId") as String

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onNavigationClick(it) }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        viewModel = ViewModelProvider(this).get(WeatherAlertsViewModel::class.java)

        // Sets the current title at once; the observer covers later changes.
        setTitle(viewModel.titleData.value)
        viewModel.titleData.addObserver(::onTitleChange)

        val list: RecyclerView = findViewById(R.id.list)
        list.layoutManager = LinearLayoutManager(this)
        list.addItemDecoration(AlertSpacingDecoration(Dimens.dp(0)))

        // A null report leaves the screen as it is.
        reportObserver = onChange@{ value ->
            if (stopped) return@onChange

            value ?: return@onChange

            // The provider block is visible only for the provider id "gidromet"; for any other id
            // it is GONE and its views are left untouched.
            val useProvider = value.provider.id == "gidromet"

            val block = findViewById<View>(R.id.providerBlock)
            block.visibility = if (useProvider) View.VISIBLE else View.GONE
            if (useProvider) {
                val sourceLabel = findViewById<TextView>(R.id.sourceLabel)
                sourceLabel.text = Localizer.translate("Source")
                sourceLabel.visibility = View.GONE
                val providerLogo = findViewById<ImageView>(R.id.providerLogo)
                providerLogo.setImageDrawable(ImageHelper.resolve(providerLogo, AndroidImages.get("gidromet_logo")))
                val providerName = findViewById<TextView>(R.id.providerName)
                providerName.text = value.provider.name
                providerName.text = "По сведению Гидрометцентра России"
                val providerUrl = findViewById<TextView>(R.id.providerUrl)
                // When url is null the link view is hidden and its old text is not cleared.
                providerUrl.visibility = if (value.provider.url == null) View.GONE else View.VISIBLE
                value.provider.url?.let {
                    providerUrl.text = UrlFormatter.format(it)
                }
            }
            // A new adapter per report replaces the whole list rather than updating rows.
            list.adapter = WeatherAlertAdapter(value)
        }
        viewModel.reportData.addObserver(reportObserver)
        viewModel.load(locationId)
    }

    override fun doDestroy() {
        stopped = true
        viewModel.titleData.removeObserver(::onTitleChange)
        viewModel.reportData.removeObserver(reportObserver)
    }

    /**
     * Adds bottom spacing to every row except the last. With 3 items, positions 0 and 1 get bottom
     * = spacing, and position 2 gets no offset.
     */
    class AlertSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Before the first report sets an adapter, no offsets are applied.
            val adapter = parent.adapter ?: return
            if (parent.getChildAdapterPosition(view) != adapter.itemCount - 1) {
                outRect.top = 0
                outRect.bottom = spacing
            }
        }
    }

    /**
     * The row count comes from alerts, but rows are bound from sortedAlerts, so the two lists must
     * be the same length for each position to resolve.
     */
    class WeatherAlertAdapter(private val alertReport: WeatherAlertReport) : RecyclerView.Adapter<AlertViewHolder>() {

        override fun getItemCount() = alertReport.alerts.size

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AlertViewHolder {
            val view: View = LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.weather_alert_item, viewGroup, false)
            return AlertViewHolder(view)
        }

        override fun onBindViewHolder(holder: AlertViewHolder, position: Int) {
            val view = holder.itemView
            val alert: WeatherAlert = alertReport.sortedAlerts[position]
            val item = WeatherAlertItem(alert)
            val title = view.findViewById<TextView>(R.id.alertTitle)
            title.text = alert.title
            val iconId = alert.resolveIconId()
            // An iconId with no Android image is logged with its id and reported, and the row then
            // falls back to "alert_outline" so it still shows an icon.
            val alertRef = AndroidImages.map[iconId]
            if (alertRef == null) {
                Logger.put("iconId", iconId)
                Logger.report(IllegalStateException("Android icon not found"))
            }
            val alertIconRef = alertRef ?: AndroidImages.get("alert_outline")
            val icon: ImageView = view.findViewById(R.id.alertIcon)
            icon.setImageResource(alertIconRef)
            // The icon's background drawable is tinted with the item's background colour after
            // ColorHelper.adjust, and the glyph gets a separately adjusted colour filter.
            val background: Drawable = icon.background
            val backgroundColor = item.backgroundColor()
            DrawableCompat.setTint(background, ColorHelper.adjust(backgroundColor))
            icon.setColorFilter(ColorHelper.adjust(0xFFFFFF))
            val summary: TextView = view.findViewById(R.id.alertSummary)
            // Recycled holders may keep an old summary text, but it stays hidden while summary is
            // null.
            summary.visibility = if (alert.summary != null) View.VISIBLE else View.GONE
            if (alert.summary != null) {
                summary.text = alert.summary
            }

            val flag = view.findViewById<ImageView>(R.id.alertFlag)
            // The flag colour filter is applied even when the flag is hidden.
            flag.visibility = if (!item.hasFlag()) View.GONE else View.VISIBLE
            val flagColor = item.flagColor()
            flag.setColorFilter(ColorHelper.adjust(flagColor))
            view.findViewById<TextView>(R.id.alertDetail).text = item.description()
        }
    }
}

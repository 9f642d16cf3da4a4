/*
 * Shows a list of forecast settings and leaves the choices to ForecastWeatherSettingsViewModel,
 * with the activity only wiring views to it. The view model pushes the screen title through
 * titleData. It asks for a Yes/No confirmation through onStateChanged, and the answer goes back
 * through onConfirmYes or onConfirmNo. It closes the screen through onFinish. Intent extras become
 * an ArgsHolder passed to load. Row clicks go to selectItem, and back presses, including the
 * toolbar arrow, go to handleBack first.
 */
package yo.weather.ui.mp

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import h8.ArgsHolder
import i6.BundleReader
import ji.BaseActivity
import qi.ConfirmState
import r7.Localizer
import ui.ForecastSettingsAdapter
import ui.R
import yi.ForecastWeatherSettingsViewModel
import yo.lib.mp.model.YoModel

class ForecastWeatherSettingsActivity : BaseActivity(YoModel.buildAsyncAccess()) {

    private lateinit var viewModel: ForecastWeatherSettingsViewModel
    private lateinit var recyclerView: RecyclerView
    /**
     * Stored as a field so doDestroy removes the same lambda instance that doCreate added; a fresh
     * lambda would not match.
     */
    private val titleListener = { title: String -> setTitle(title) }

    private fun onNavigationClick(v: View) {
        onBackPressed()
    }

    /**
     * Each confirm state opens a new dialog, and the buttons only forward the answer to the view
     * model.
     */
    private fun showConfirmDialog(state: ConfirmState) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(state.message)
        builder.setPositiveButton(Localizer.translate("Yes")) { dialog, which -> onConfirmYes(dialog, which) }
        builder.setNegativeButton(Localizer.translate("No")) { dialog, which -> onConfirmNo(dialog, which) }
        builder.create().show()
    }

    private fun onConfirmYes(dialog: DialogInterface, which: Int) {
        viewModel.onConfirmYes()
    }

    private fun onConfirmNo(dialog: DialogInterface, which: Int) {
        viewModel.onConfirmNo()
    }

    override fun doCreate(savedInstanceState: Bundle?) {
        setContentView(R.layout.forecast_weather_settings)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { onNavigationClick(it) }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The provider is scoped to this activity, so the same view model may outlive a recreated
        // activity; the callbacks are reassigned on every creation so they reach the current
        // instance.
        viewModel = ViewModelProvider(this).get(ForecastWeatherSettingsViewModel::class.java)
        viewModel.onStateChanged = { showConfirmDialog(it) }
        viewModel.onFinish = { finish() }
        viewModel.titleData.addObserver(titleListener)
        // With no extras, args is null and load receives null.
        val args = intent.extras?.let { ArgsHolder(BundleReader.read(it)) }
        viewModel.load(args)

        recyclerView = findViewById(R.id.list)
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val adapter = ForecastSettingsAdapter()
        recyclerView.adapter = adapter
        // load is called before items are handed to the adapter, and the click handler below
        // indexes that same list.
        adapter.setItems(viewModel.items)
        // The position indexes viewModel.items, the same list given to the adapter.
        adapter.onItemClick = { position ->
            val item = viewModel.items[position]
            viewModel.selectItem(item)
        }
    }

    override fun doDestroy() {
        viewModel.titleData.removeObserver(titleListener)
    }

    override fun onBackPressed() {
        // True means the view model consumed the press and the activity stays; false falls through
        // to the default back handling.
        if (viewModel.handleBack()) {
            return
        }

        super.onBackPressed()
    }
}

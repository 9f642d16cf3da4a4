/*
 * Shows single-choice rows from a list the caller supplies and reports taps by adapter position;
 * it never changes a selection itself. The caller's onItemClick has to update the items' selected
 * flags, because the adapter redraws from those same objects right after the callback.
 */
package ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import yi.ForecastSettingsItem

/**
 * A row per provider with its name and its selected mark, all rows refreshed after a tap.
 */
class ForecastSettingsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Keeps the caller's list itself rather than a copy, so changes to the items show on the next
     * refresh.
     */
    private var list: List<ForecastSettingsItem> = emptyList()
    /**
     * A no-op by default, so a tap made before wiring only redraws.
     */
    var onItemClick: (Int) -> Unit = {}

    fun setItems(items: List<ForecastSettingsItem>) {
        list = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(android.R.layout.simple_list_item_single_choice, parent, false)
        // An anonymous holder is enough because binding reads the row straight from itemView.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as CheckedTextView
        view.text = list[position].name
        view.isChecked = list[position].selected
        view.setOnClickListener {
            // The position is read at click time instead of being captured at bind time, so a row
            // that moved still reports its current place; it is NO_POSITION (-1) if the holder is
            // no longer bound.
            onItemClick(holder.bindingAdapterPosition)
            // A full refresh after the callback updates every row's check mark, which also clears
            // the previous choice.
            notifyDataSetChanged()
        }
    }
}

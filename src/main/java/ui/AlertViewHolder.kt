/*
 * Wraps an alert row's view for a RecyclerView and holds nothing else.
 */
package ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class AlertViewHolder(view: View) : RecyclerView.ViewHolder(view)

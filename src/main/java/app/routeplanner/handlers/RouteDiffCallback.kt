/*
 * Tells DiffUtil that two routes are the same item when their ids match, and unchanged when they
 * are equal.
 */
package app.routeplanner.handlers

import androidx.recyclerview.widget.DiffUtil
import eu.zensarix.android.routeplanner.model.Route

class RouteDiffCallback : DiffUtil.ItemCallback<Route>() {

    override fun areItemsTheSame(oldItem: Route, newItem: Route): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Route, newItem: Route): Boolean {
        return oldItem == newItem
    }
}

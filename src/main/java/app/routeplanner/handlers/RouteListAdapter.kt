/*
 * Feeds routes into a RecyclerView through ListAdapter, which diffs successive lists with
 * RouteDiffCallback. Each row binds its route, the click and long-click callbacks and a shared
 * RouteSelection. It also gets a checkbox whose state comes from the list context's selection at
 * the same position. The row's map screenshot is decoded from app-private storage, or from a
 * generic drawable when the route has none.
 */
package app.routeplanner.handlers

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RouteListItemBinding
import eu.zensarix.android.routeplanner.R
import eu.zensarix.android.routeplanner.model.Route
import eu.zensarix.android.routeplanner.ui.ListFragment

class RouteListAdapter(
    private val callback: ListFragment.ItemClickCallback,
    private val listContext: ListFragment.ListContext,
    private val context: Context
) : ListAdapter<Route, RecyclerView.ViewHolder>(RouteDiffCallback()) {

    /**
     * Starts empty and is replaced on each submitList call, so it becomes null if null is
     * submitted.
     */
    private var routes: List<Route>? = emptyList()
    val items: List<Route>? get() = routes

    // public, for the Java observers that read rows by position
    public override fun getItem(position: Int): Route = super.getItem(position)
    /**
     * One RouteSelection is made per adapter and handed to every view holder, so all rows share it
     * as their binding's view model.
     */
    private val expandContext: RouteSelection = RouteSelection(this)

    class RouteViewHolder(val binding: RouteListItemBinding, val expandContext: RouteSelection) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            fun from(parent: ViewGroup, expandContext: RouteSelection): RouteViewHolder {
                val layoutInflater = LayoutInflater.from(parent.context)
                val binding = RouteListItemBinding.inflate(layoutInflater, parent, false)
                return RouteViewHolder(binding, expandContext)
            }
        }

        @JvmField
        val checkBox: CheckBox = itemView.findViewById(R.id.checkBox)
    }


    /**
     * Binds a route, its checked state and its map screenshot to a [RouteViewHolder].
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        if (viewHolder is RouteViewHolder) {
            val route = getItem(position)
            // A null entry for this position shows as unchecked.
            with(listContext.selection[position]) {
                viewHolder.checkBox.isChecked = this ?: false
                // A new listener is set on each bind, so a recycled checkbox reports its current
                // position and not an earlier one.
                viewHolder.checkBox.setOnClickListener(CheckboxClickListener(listContext.selection, position, viewHolder))
            }

            val screenshotFileName = route.screenshotFileName
            val screenshot =
                if (screenshotFileName != null) {
                    // The file name is resolved against the app's private files directory.
                    BitmapFactory.decodeFile(context.getFileStreamPath(screenshotFileName).getAbsolutePath())
                } else {
                    BitmapFactory.decodeResource(context.getResources(), R.drawable.google_maps_generic)
                }


            viewHolder.itemView.findViewById<ImageView>(R.id.mapScreenshot).setImageBitmap(screenshot)

            viewHolder.binding.route = route
            viewHolder.binding.clickCallback = callback
            viewHolder.binding.longClickCallback = listContext
            viewHolder.binding.viewModel = viewHolder.expandContext


            if (context.isLandscape()) {
                viewHolder.binding.spaceStart.visibility = View.VISIBLE
                viewHolder.binding.spaceEnd.visibility = View.VISIBLE
            } else {
                viewHolder.binding.spaceStart.visibility = View.GONE
                viewHolder.binding.spaceEnd.visibility = View.GONE
            }

            // Applies the binding changes at once, so the row has its data before it is drawn.
            viewHolder.binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RouteViewHolder.from(parent, expandContext)
    }


    /**
     * Save a reference to the list passed to [submitList].
     */
    override fun submitList(list: List<Route>?) {
        // The superclass diffs in the background, so routes may already point at the new list
        // before the shown rows reflect it.
        super.submitList(list)

        routes = list
    }
}

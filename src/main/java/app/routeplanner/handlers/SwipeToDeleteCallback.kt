/*
 * Lets list rows be swiped right to delete a route, with drag reordering turned off. Right is the
 * only movement allowed, and a finished swipe passes the row's adapter position to the fragment's
 * delete callback. While a row moves, onChildDraw paints a light-gray strip that follows the swipe
 * behind the row's content, with a delete icon near its left edge.
 */
package app.routeplanner.handlers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import eu.zensarix.android.routeplanner.R
import eu.zensarix.android.routeplanner.ui.ListFragment
import kotlin.math.min
import androidx.core.content.ContextCompat

class SwipeToDeleteCallback constructor(
  context: Context?,
  private val routeActions: ListFragment.ItemClickCallback
) : ItemTouchHelper.Callback() {

  /**
   * A null context throws here; a missing drawable leaves the icon null, which turns off all
   * custom drawing in onChildDraw.
   */
  private val deleteIcon: Drawable? =
    ContextCompat.getDrawable(context!!, R.drawable.ic_delete_black)

  override fun onMove(
    recyclerView: RecyclerView,
    viewHolder: RecyclerView.ViewHolder,
    target: RecyclerView.ViewHolder
  ): Boolean = false

  override fun getMovementFlags(
    recyclerView: RecyclerView,
    viewHolder: RecyclerView.ViewHolder
  ): Int {
    // No drag directions and only RIGHT as a swipe direction, so left swipes do nothing.
    return makeMovementFlags(0, ItemTouchHelper.RIGHT)
  }

  private val background: Drawable = ColorDrawable(Color.LTGRAY)

  override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    // The adapter position, not an item id, tells the callback which route to delete.
    val position = viewHolder.adapterPosition
    routeActions.swipeDeleteRoute(position)
  }

  override fun onChildDraw(
    c: Canvas,
    recyclerView: RecyclerView,
    viewHolder: RecyclerView.ViewHolder,
    dX: Float,
    dY: Float,
    actionState: Int,
    isCurrentlyActive: Boolean
  ) {
    // Lets the default implementation move the row by dX before the strip and icon are drawn.
    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

    if (deleteIcon != null) {
      val frameLayout = viewHolder.itemView as ViewGroup
      // The second child is treated as the visible content; without one the whole row is measured,
      // and a 500px-wide content gives a 50px icon margin.
      val contentView = frameLayout.getChildAt(1) ?: frameLayout
      val deleteIconMargin = contentView.width / 10
      val backgroundTop = contentView.top + frameLayout.top
      // The bottom is inset by the same amount the content sits below the row's top.
      val backgroundBottom = frameLayout.bottom - contentView.top
      // Centers the icon vertically, e.g. content height 120 and icon height 24 put its top 48px
      // below backgroundTop.
      val deleteIconTop = backgroundTop + (contentView.height - deleteIcon.intrinsicHeight) / 2
      val deleteIconBottom = deleteIconTop + deleteIcon.intrinsicHeight

      if (dX > 0) {
        val deleteIconLeft = contentView.left + deleteIconMargin
        val deleteIconRight = deleteIconLeft + deleteIcon.intrinsicWidth
        deleteIcon.setBounds(
          contentView.left + deleteIconMargin,
          deleteIconTop,
          deleteIconRight,
          deleteIconBottom
        )

        // The strip grows with the swipe plus 20px, capped at the content's right edge: left 0,
        // width 500, dX 100 gives a right edge of 120.
        background.setBounds(
          contentView.left,
          backgroundTop,
          min(contentView.left + dX.toInt() + 20, contentView.left + contentView.width),
          backgroundBottom
        )
      } else {
        // With no rightward offset the strip becomes an empty rect; the icon keeps whatever bounds
        // it had before.
        background.setBounds(0, 0, 0, 0)
      }
      background.draw(c)
      deleteIcon.draw(c)
    }
  }
}

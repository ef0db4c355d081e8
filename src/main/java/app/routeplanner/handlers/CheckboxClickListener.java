/*
 * Records a row's checkbox state into a caller-supplied map keyed by row position.
 */
package app.routeplanner.handlers;

import android.view.View;

import java.util.Map;

public final class CheckboxClickListener implements View.OnClickListener {
    public final Map map;
    public final int position;
    public final RouteListAdapter.RouteViewHolder holder;

    public CheckboxClickListener(Map map, int position, RouteListAdapter.RouteViewHolder holder) {
        this.map = map;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The state is read at click time, and a repeat click on the same position overwrites the
        // entry.
        map.put(Integer.valueOf(position), Boolean.valueOf(holder.checkBox.isChecked()));
    }
}

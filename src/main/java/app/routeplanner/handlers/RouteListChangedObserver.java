package app.routeplanner.handlers;

import androidx.lifecycle.Observer;

import eu.zensarix.android.routeplanner.model.Route;
import eu.zensarix.android.routeplanner.ui.ListFragment;

import java.util.HashSet;
import java.util.List;

public final class RouteListChangedObserver implements Observer {
    public final ListFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        List list = (List) obj;
        // A null value is ignored entirely, so no rows are refreshed and routeListChanged is left
        // untouched.
        if (list != null) {
            RouteListAdapter adapter = fragment.viewModelAdapter;
            // The set gives a constant-time lookup per row, and duplicate ids collapse into one.
            HashSet changedIds = new HashSet(list);
            int itemCount = adapter.getItemCount();
            // Refresh only the rows whose route id is among the changed ones.
            for (int position = 0; position < itemCount; position++) {
                if (changedIds.contains(((Route) adapter.getItem(position)).id)) {
                    adapter.notifyItemChanged(position);
                }
            }
            fragment.getMainViewModel().routeListChanged.setValue(null);
        }
    }

    public RouteListChangedObserver(ListFragment fragment) {
        this.fragment = fragment;
    }
}

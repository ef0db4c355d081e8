/*
 * When the observed value is TRUE, rebuilds the activity's options menu, launches
 * NewRouteIdCoroutine on the map view model, then resets polylineDrawn to FALSE; a null or FALSE
 * value does nothing.
 */
package app.routeplanner.handlers;

import app.routes.AsyncHelpersKt;
import eu.zensarix.android.routeplanner.ui.MapFragment;

public final class MapMenuObserver implements androidx.lifecycle.Observer {
    public final MapFragment fragment;

    public MapMenuObserver(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        Boolean requested = (Boolean) value;
        // Boolean.TRUE.equals keeps a null value from being unboxed.
        if (Boolean.TRUE.equals(requested)) {
            fragment.requireActivity().invalidateOptionsMenu();
            AsyncHelpersKt.launchAsync(fragment.getMapViewModel(), new NewRouteIdCoroutine(fragment));
            // FALSE is passed to polylineDrawn after the coroutine is launched.
            fragment.getMapViewModel().getPolylineDrawn().setValue(Boolean.FALSE);
        }
    }
}

/*
 * On a TRUE value, creates a new route in the map view model, shows waypoints on the fragment,
 * draws the route on the view model's GoogleMap, and finally clears the route view model's busy
 * flag.
 */
package app.routeplanner.handlers;

import com.google.android.gms.maps.GoogleMap;

import app.routes.AnalyticsService;
import app.routeplanner.viewmodel.MapViewModel;
import eu.zensarix.android.routeplanner.ui.MapFragment;

import java.util.Objects;

public final class MapReadyObserver implements androidx.lifecycle.Observer {
    public final MapFragment fragment;

    public MapReadyObserver(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        Boolean requested = (Boolean) value;
        if (Boolean.TRUE.equals(requested)) {
            fragment.getMapViewModel().createNewRoute();
            fragment.showWaypoints();
            // A failure while drawing, including a null map caught by requireNonNull, is logged to
            // analytics and Timber instead of propagating, so busy is still cleared.
            try {
                MapViewModel mapViewModel = fragment.getMapViewModel();
                GoogleMap googleMap = mapViewModel.map;
                Objects.requireNonNull(googleMap);
                mapViewModel.showOnMap(googleMap);
            } catch (Exception e) {
                AnalyticsService.log(FragmentUtilsKt.getRouteService(fragment), 12, "MapFragment", e.getMessage(), null, 8);
                timber.log.Timber.e(e);
            }
            fragment.getRouteViewModel().busy.setValue(Boolean.FALSE);
        }
    }
}

package app.routeplanner.handlers;

import com.google.android.gms.maps.GoogleMap;

import app.routes.AnalyticsService;
import app.routeplanner.viewmodel.MapViewModel;
import eu.zensarix.android.routeplanner.ui.MapFragment;
import kotlin.jvm.internal.Intrinsics;

public final class MapReadyObserver implements androidx.lifecycle.Observer {
    public final MapFragment fragment;

    public MapReadyObserver(MapFragment mapFragment) {
        this.fragment = mapFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        MapFragment mapFragment = this.fragment;
        Boolean bool = (Boolean) obj;
        int defaultStepIndex = MapFragment.REQUEST_NONE;
        Intrinsics.checkNotNullParameter(mapFragment, "this$0");
        if (Intrinsics.areEqual(bool, Boolean.TRUE)) {
            // The old route is cleared before the waypoints and the new map content are drawn.
            mapFragment.getMapViewModel().createNewRoute();
            mapFragment.showWaypoints();
            try {
                MapViewModel mapViewModel = mapFragment.getMapViewModel();
                GoogleMap googleMap = mapViewModel.map;
                Intrinsics.checkNotNull(googleMap);
                mapViewModel.showOnMap(googleMap);
            } catch (Exception e) {
                AnalyticsService.log(FragmentUtilsKt.getRouteService(mapFragment), 12, "MapFragment", e.getMessage(), null, 8);
                timber.log.Timber.e(e);
            }
            // This writes to the route view model, not the map view model used above.
            mapFragment.getRouteViewModel().busy.setValue(Boolean.FALSE);
        }
    }
}

package app.routeplanner.handlers;

import app.routes.AsyncHelpersKt;
import eu.zensarix.android.routeplanner.model.RouteDef;
import eu.zensarix.android.routeplanner.ui.MapFragment;
import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.fragment.NavHostFragment;

public final class RouteSelectionObserver implements androidx.lifecycle.Observer {
    public final MapFragment fragment;

    public RouteSelectionObserver(MapFragment mapFragment) {
        this.fragment = mapFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        MapFragment mapFragment = this.fragment;
        RouteDef routeDef = (RouteDef) obj;
        int defaultStepIndex = MapFragment.REQUEST_NONE;
        Intrinsics.checkNotNullParameter(mapFragment, "this$0");
        // A null route does nothing.
        if (routeDef != null) {
            // In "in_app" mode the route opens on the step screen. Any other mode saves it on the
            // main dispatcher instead.
            if (Intrinsics.areEqual(mapFragment.getMapViewModel().locator.getDirectionsOpeningMode(), "in_app")) {
                MapToStepFragmentAction mapToStepFragmentAction = new MapToStepFragmentAction();
                mapToStepFragmentAction.arguments.put("routeDef", routeDef);
                NavHostFragment.findNavController(mapFragment).navigate(mapToStepFragmentAction);
                AsyncHelpersKt.launchAsync(mapFragment.getMapViewModel(), new LogPreviewDirectionsCoroutine(mapFragment));
            } else {
                AsyncHelpersKt.launchOnMain(mapFragment.getMapViewModel(), new SaveRouteCoroutine(routeDef, mapFragment));
            }
            // routeDefs is passed null after either branch.
            mapFragment.getMapViewModel().routeDefs.setValue(null);
        }
    }
}

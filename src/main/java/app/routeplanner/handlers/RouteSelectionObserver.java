package app.routeplanner.handlers;

import app.routes.AsyncHelpersKt;
import eu.zensarix.android.routeplanner.model.RouteDef;
import eu.zensarix.android.routeplanner.ui.MapFragment;
import hb.Intrinsics;

import i7.lp0;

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
        Intrinsics.f(mapFragment, "this$0");
        // A null route does nothing.
        if (routeDef != null) {
            // In "in_app" mode the route opens on the step screen. Any other mode saves it on the
            // main dispatcher instead.
            if (Intrinsics.a(mapFragment.getMapViewModel().navigationMode.c(), "in_app")) {
                MapToStepFragmentAction mapToStepFragmentAction = new MapToStepFragmentAction();
                mapToStepFragmentAction.arguments.put("routeDef", routeDef);
                lp0.l(mapFragment).m(mapToStepFragmentAction);
                AsyncHelpersKt.launch(mapFragment.getMapViewModel(), new LogPreviewDirectionsCoroutine(mapFragment, null));
            } else {
                AsyncHelpersKt.launchMain(mapFragment.getMapViewModel(), new SaveRouteCoroutine(routeDef, mapFragment, null));
            }
            // routeToOpen is passed null after either branch.
            mapFragment.getMapViewModel().routeToOpen.l(null);
        }
    }
}

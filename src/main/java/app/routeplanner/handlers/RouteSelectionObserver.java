package app.routeplanner.handlers;

import app.routes.AsyncHelpersKt;
import eu.zensarix.android.routeplanner.model.RouteDef;
import eu.zensarix.android.routeplanner.ui.MapFragment;

import androidx.navigation.fragment.NavHostFragment;

public final class RouteSelectionObserver implements androidx.lifecycle.Observer {
    public final MapFragment fragment;

    public RouteSelectionObserver(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        RouteDef routeDef = (RouteDef) value;
        // A null route does nothing.
        if (routeDef != null) {
            // In "in_app" mode the route opens on the step screen. Any other mode opens it in Google
            // Maps from the main dispatcher instead.
            if ("in_app".equals(fragment.getMapViewModel().settings.getDirectionsOpeningMode())) {
                MapToStepFragmentAction mapToStepFragmentAction = new MapToStepFragmentAction();
                mapToStepFragmentAction.arguments.put("routeDef", routeDef);
                NavHostFragment.findNavController(fragment).navigate(mapToStepFragmentAction);
                AsyncHelpersKt.launchAsync(fragment.getMapViewModel(), new LogPreviewDirectionsCoroutine(fragment));
            } else {
                AsyncHelpersKt.launchOnMain(fragment.getMapViewModel(), new OpenDirectionsCoroutine(routeDef, fragment));
            }
            // routeDefs is passed null after either branch.
            fragment.getMapViewModel().routeDefs.setValue(null);
        }
    }
}

/*
 * Observes the step view model's open-in-maps request and calls the fragment's maps action once
 * for each non-null value.
 */
package app.routeplanner.handlers;

import eu.zensarix.android.routeplanner.ui.StepFragment;

public final class OpenInMapsRequestObserver implements androidx.lifecycle.Observer {
    public final StepFragment fragment;

    public OpenInMapsRequestObserver(StepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        Boolean requested = (Boolean) value;
        // Any non-null value, FALSE included, opens Google Maps.
        if (requested != null) {
            fragment.openInGoogleMaps();
            // null is passed to openInMapsRequested after the maps call returns.
            fragment.getViewModel().openInMapsRequested.setValue(null);
        }
    }
}

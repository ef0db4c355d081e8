package app.routeplanner.handlers;

import eu.zensarix.android.routeplanner.ui.StepFragment;

public final class StepVisibilityObserver implements androidx.lifecycle.Observer {
    public final StepFragment fragment;

    public StepVisibilityObserver(StepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        Boolean requested = (Boolean) value;
        // Any non-null value, FALSE included, opens Google Maps.
        if (requested != null) {
            fragment.openInGoogleMaps();
            // null is passed to errorEvent after the maps call returns.
            fragment.getViewModel().errorEvent.setValue(null);
        }
    }
}

/*
 * Observes the map view model's clear-all request and opens the confirmation dialog once for each
 * TRUE it receives.
 */
package app.routeplanner.handlers;

import eu.zensarix.android.routeplanner.ui.MapFragment;

public final class ClearAllRequestObserver implements androidx.lifecycle.Observer {
    public final MapFragment fragment;

    public ClearAllRequestObserver(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        // Null and FALSE fall through without any action.
        Boolean requested = (Boolean) value;
        // The dialog only opens for a TRUE request.
        if (Boolean.TRUE.equals(requested)) {
            FragmentUtilsKt.showDialogForFragment(fragment, new ClearAllDialog(fragment));
            // FALSE is passed to clearAllRequested only after the dialog is shown.
            fragment.getMapViewModel().clearAllRequested.setValue(Boolean.FALSE);
        }
    }
}

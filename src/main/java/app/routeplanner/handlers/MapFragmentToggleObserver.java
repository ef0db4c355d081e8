package app.routeplanner.handlers;

import eu.zensarix.android.routeplanner.ui.MapFragment;
import kotlin.jvm.internal.Intrinsics;

public final class MapFragmentToggleObserver implements androidx.lifecycle.Observer {
    public final MapFragment fragment;

    public MapFragmentToggleObserver(MapFragment mapFragment) {
        this.fragment = mapFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        MapFragment mapFragment = this.fragment;
        Boolean bool = (Boolean) obj;
        int requestNone = MapFragment.REQUEST_NONE;
        Intrinsics.checkNotNullParameter(mapFragment, "this$0");
        // The dialog only opens for a TRUE request.
        if (Intrinsics.areEqual(bool, Boolean.TRUE)) {
            FragmentUtilsKt.showDialogForFragment(mapFragment, new ClearAllDialog(mapFragment));
            // FALSE is passed to clearAllRequested only after the dialog is shown.
            mapFragment.getMapViewModel().clearAllRequested.setValue(Boolean.FALSE);
        }
    }
}

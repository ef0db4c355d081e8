package app.routeplanner.handlers;

import app.routes.AsyncHelpersKt;
import eu.zensarix.android.routeplanner.ui.MapFragment;
import kotlin.jvm.internal.Intrinsics;

public final class MapMenuObserver implements androidx.lifecycle.Observer {
    public final MapFragment fragment;

    public MapMenuObserver(MapFragment mapFragment) {
        this.fragment = mapFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        MapFragment mapFragment = this.fragment;
        Boolean bool = (Boolean) obj;
        int requestNone = MapFragment.REQUEST_NONE;
        Intrinsics.checkNotNullParameter(mapFragment, "this$0");
        if (Intrinsics.areEqual(bool, Boolean.TRUE)) {
            // requireActivity throws IllegalStateException when the fragment is detached. The
            // options menu is rebuilt before the coroutine starts.
            mapFragment.requireActivity().invalidateOptionsMenu();
            AsyncHelpersKt.launchAsync(mapFragment.getMapViewModel(), new NewRouteIdCoroutine(mapFragment));
            // FALSE is passed to polylineDrawn after the coroutine is launched.
            mapFragment.getMapViewModel().getPolylineDrawn().setValue(Boolean.FALSE);
        }
    }
}

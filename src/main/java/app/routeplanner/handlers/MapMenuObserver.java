package app.routeplanner.handlers;

import app.routes.AsyncHelpersKt;
import eu.zensarix.android.routeplanner.ui.MapFragment;
import hb.Intrinsics;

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
        Intrinsics.f(mapFragment, "this$0");
        if (Intrinsics.a(bool, Boolean.TRUE)) {
            // requireActivity throws IllegalStateException when the fragment is detached. The
            // options menu is rebuilt before the coroutine starts.
            mapFragment.requireActivity().invalidateOptionsMenu();
            AsyncHelpersKt.launch(mapFragment.getMapViewModel(), new NewRouteIdCoroutine(mapFragment, null));
            // FALSE is passed to newRouteRequested after the coroutine is launched.
            mapFragment.getMapViewModel().newRouteRequested.l(Boolean.FALSE);
        }
    }
}

package app.routeplanner.handlers;

import app.databinding.FragmentMapBinding;
import app.routes.AsyncHelpersKt;
import eu.zensarix.android.routeplanner.R;
import eu.zensarix.android.routeplanner.ui.MapFragment;
import hb.Intrinsics;

import i7.lp0;

public final class MapListNavigationObserver implements androidx.lifecycle.Observer {
    public final MapFragment fragment;

    public MapListNavigationObserver(MapFragment mapFragment) {
        this.fragment = mapFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        MapFragment mapFragment = this.fragment;
        Boolean bool = (Boolean) obj;
        int requestNone = MapFragment.REQUEST_NONE;
        Intrinsics.f(mapFragment, "this$0");
        if (Intrinsics.a(bool, Boolean.TRUE)) {
            FragmentMapBinding fragmentMapBinding = mapFragment.binding;
            // A missing binding ends in the NullPointerException thrown below.
            if (fragmentMapBinding == null) {
                Intrinsics.m("binding");
                throw null;
            }
            // 8 is View.GONE, so the overlay is hidden before the list screen opens.
            fragmentMapBinding.overlayView.setVisibility(8);
            lp0.l(mapFragment).m(new x3.ActionOnlyNavDirections(R.id.action_mapFragment_to_listFragment));
            AsyncHelpersKt.launch(mapFragment.getMapViewModel(), new ShowListCoroutine(mapFragment, null));
            // FALSE is passed to showListRequested only after navigation and the coroutine launch.
            mapFragment.getMapViewModel().showListRequested.l(Boolean.FALSE);
        }
    }
}

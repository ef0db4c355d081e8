package app.routeplanner.handlers;

import app.databinding.FragmentMapBinding;
import app.routes.AsyncHelpersKt;
import eu.zensarix.android.routeplanner.R;
import eu.zensarix.android.routeplanner.ui.MapFragment;
import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.fragment.NavHostFragment;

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
        Intrinsics.checkNotNullParameter(mapFragment, "this$0");
        if (Intrinsics.areEqual(bool, Boolean.TRUE)) {
            FragmentMapBinding fragmentMapBinding = mapFragment.binding;
            // A missing binding ends in the NullPointerException thrown below.
            if (fragmentMapBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // 8 is View.GONE, so the overlay is hidden before the list screen opens.
            fragmentMapBinding.progressBar.setVisibility(8);
            NavHostFragment.findNavController(mapFragment).navigate(new androidx.navigation.ActionOnlyNavDirections(R.id.action_mapFragment_to_listFragment));
            AsyncHelpersKt.launchAsync(mapFragment.getMapViewModel(), new ShowListCoroutine(mapFragment));
            // FALSE is passed to savedState only after navigation and the coroutine launch.
            mapFragment.getMapViewModel().getSavedState().setValue(Boolean.FALSE);
        }
    }
}

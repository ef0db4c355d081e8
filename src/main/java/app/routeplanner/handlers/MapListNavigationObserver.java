package app.routeplanner.handlers;

import android.view.View;

import app.databinding.FragmentMapBinding;
import app.routes.AsyncHelpersKt;
import eu.zensarix.android.routeplanner.R;
import eu.zensarix.android.routeplanner.ui.MapFragment;
import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.fragment.NavHostFragment;

public final class MapListNavigationObserver implements androidx.lifecycle.Observer {
    public final MapFragment fragment;

    public MapListNavigationObserver(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        Boolean requested = (Boolean) value;
        if (Intrinsics.areEqual(requested, Boolean.TRUE)) {
            FragmentMapBinding fragmentMapBinding = fragment.binding;
            // A binding not yet set throws UninitializedPropertyAccessException.
            if (fragmentMapBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // The progress bar is hidden before the list screen opens.
            fragmentMapBinding.progressBar.setVisibility(View.GONE);
            NavHostFragment.findNavController(fragment).navigate(new androidx.navigation.ActionOnlyNavDirections(R.id.action_mapFragment_to_listFragment));
            AsyncHelpersKt.launchAsync(fragment.getMapViewModel(), new ShowListCoroutine(fragment));
            // FALSE is passed to savedState only after navigation and the coroutine launch.
            fragment.getMapViewModel().getSavedState().setValue(Boolean.FALSE);
        }
    }
}

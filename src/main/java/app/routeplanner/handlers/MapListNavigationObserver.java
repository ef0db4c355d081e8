package app.routeplanner.handlers;

import android.view.View;

import app.databinding.FragmentMapBinding;
import app.routes.AsyncHelpersKt;
import eu.zensarix.android.routeplanner.R;
import eu.zensarix.android.routeplanner.ui.MapFragment;

import androidx.navigation.fragment.NavHostFragment;

public final class MapListNavigationObserver implements androidx.lifecycle.Observer {
    public final MapFragment fragment;

    public MapListNavigationObserver(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        Boolean requested = (Boolean) value;
        if (Boolean.TRUE.equals(requested)) {
            // A binding not yet set throws UninitializedPropertyAccessException.
            FragmentMapBinding fragmentMapBinding = fragment.getBinding();
            // The progress bar is hidden before the list screen opens.
            fragmentMapBinding.progressBar.setVisibility(View.GONE);
            NavHostFragment.findNavController(fragment).navigate(new androidx.navigation.ActionOnlyNavDirections(R.id.action_mapFragment_to_listFragment));
            AsyncHelpersKt.launchAsync(fragment.getMapViewModel(), new ShowListCoroutine(fragment));
            // FALSE is passed to savedState only after navigation and the coroutine launch.
            fragment.getMapViewModel().getSavedState().setValue(Boolean.FALSE);
        }
    }
}

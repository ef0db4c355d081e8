/*
 * Navigates from the list screen to the new-route screen when the view model's newRouteNav turns
 * true, then clears that value.
 */
package app.routeplanner.handlers;

import androidx.lifecycle.Observer;
import androidx.navigation.ActionOnlyNavDirections;

import eu.zensarix.android.routeplanner.R;
import eu.zensarix.android.routeplanner.ui.ListFragment;

import androidx.navigation.fragment.NavHostFragment;

public final class NewRouteNavObserver implements Observer {
    public final ListFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        Boolean requested = (Boolean) obj;
        // Null and false are ignored. A value that is not a Boolean fails the cast above.
        if (Boolean.TRUE.equals(requested)) {
            NavHostFragment.findNavController(fragment).navigate(new ActionOnlyNavDirections(R.id.action_listFragment_to_newRouteFragment));
            // Reset the event so it does not fire again.
            fragment.getMainViewModel().newRouteNav.setValue(null);
        }
    }

    public NewRouteNavObserver(ListFragment fragment) {
        this.fragment = fragment;
    }
}

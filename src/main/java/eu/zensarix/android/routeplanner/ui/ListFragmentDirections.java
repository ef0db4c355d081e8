/*
 * Static factories for the navigation directions that leave the list screen, to be handed to a
 * NavController. The map and step targets get their own direction objects, the step one built from
 * a route definition and a route id. The manage and record targets need no arguments, so a plain
 * action-id directions object is enough.
 */
package eu.zensarix.android.routeplanner.ui;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import app.routeplanner.handlers.ActionListFragmentToMapFragment;
import app.routeplanner.handlers.ActionListFragmentToStepFragment;
import eu.zensarix.android.routeplanner.R;
import eu.zensarix.android.routeplanner.model.RouteDef;

/**
 * The actions leaving the list screen. Actions with arguments return their own directions class;
 * the others carry only the action id.
 */
public final class ListFragmentDirections {
    /**
     * The private constructor keeps this holder of static factories from being instantiated.
     */
    private ListFragmentDirections() {
    }

    public static ActionListFragmentToMapFragment actionListFragmentToMapFragment() {
        return new ActionListFragmentToMapFragment();
    }

    public static ActionListFragmentToStepFragment actionListFragmentToStepFragment(RouteDef routeDef, String routeId) {
        return new ActionListFragmentToStepFragment(routeDef, routeId);
    }

    public static NavDirections actionListFragmentToManageRoutesFragment() {
        return new ActionOnlyNavDirections(R.id.action_listFragment_to_manageRoutesFragment);
    }

    public static NavDirections actionListFragmentToRecordRouteFragment() {
        return new ActionOnlyNavDirections(R.id.action_listFragment_to_recordRouteFragment);
    }
}

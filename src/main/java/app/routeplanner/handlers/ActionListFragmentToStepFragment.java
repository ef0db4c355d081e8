/*
 * Describes the navigation from the list screen to the step screen, carrying a route definition
 * and a route id. Both are required constructor arguments, so every instance holds both keys from
 * the start, even when their values are null. getArguments copies them into a Bundle under the
 * same key names that StepFragmentArgs.fromBundle reads.
 */
package app.routeplanner.handlers;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import eu.zensarix.android.routeplanner.R;
import eu.zensarix.android.routeplanner.model.RouteDef;

import java.io.Serializable;
import java.util.HashMap;

public final class ActionListFragmentToStepFragment implements NavDirections {
    public final HashMap arguments = new HashMap();

    /**
     * Nulls are stored as given, with no check.
     */
    public ActionListFragmentToStepFragment(RouteDef routeDef, String routeId) {
        arguments.put("routeDef", routeDef);
        arguments.put("routeId", routeId);
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        if (arguments.containsKey("routeDef")) {
            RouteDef routeDef = (RouteDef) arguments.get("routeDef");
            // The branch depends on what RouteDef implements. A Parcelable type, or any null
            // value, goes through putParcelable; otherwise a Serializable type goes through
            // putSerializable. A type that is neither throws here for a non-null value.
            if (Parcelable.class.isAssignableFrom(RouteDef.class) || routeDef == null) {
                bundle.putParcelable("routeDef", (Parcelable) Parcelable.class.cast(routeDef));
            } else if (Serializable.class.isAssignableFrom(RouteDef.class)) {
                bundle.putSerializable("routeDef", (Serializable) Serializable.class.cast(routeDef));
            } else {
                throw new UnsupportedOperationException(RouteDef.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            // Reached only if the key was removed from the public map, since the constructor
            // always puts it.
            bundle.putSerializable("routeDef", null);
        }
        if (arguments.containsKey("routeId")) {
            bundle.putString("routeId", (String) arguments.get("routeId"));
        } else {
            bundle.putString("routeId", null);
        }
        return bundle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ActionListFragmentToStepFragment.class != obj.getClass()) {
            return false;
        }
        ActionListFragmentToStepFragment actionListFragmentToStepFragment = (ActionListFragmentToStepFragment) obj;
        if (arguments.containsKey("routeDef") != actionListFragmentToStepFragment.arguments.containsKey("routeDef")) {
            return false;
        }
        // RouteDef's own equals decides this check. If RouteDef does not override it, the
        // comparison is by identity.
        if (getRouteDef() != null ? !getRouteDef().equals(actionListFragmentToStepFragment.getRouteDef()) : actionListFragmentToStepFragment.getRouteDef() != null) {
            return false;
        }
        if (arguments.containsKey("routeId") != actionListFragmentToStepFragment.arguments.containsKey("routeId")) {
            return false;
        }
        if (getRouteId() != null ? !getRouteId().equals(actionListFragmentToStepFragment.getRouteId()) : actionListFragmentToStepFragment.getRouteId() != null) {
            return false;
        }
        return true;
    }

    public final RouteDef getRouteDef() {
        return (RouteDef) arguments.get("routeDef");
    }

    public final String getRouteId() {
        return (String) arguments.get("routeId");
    }

    @Override
    public final int hashCode() {
        int routeDefHash;
        int routeIdHash = 0;
        if (getRouteDef() != null) {
            routeDefHash = getRouteDef().hashCode();
        } else {
            routeDefHash = 0;
        }
        // Seeded with 1 and multiplied by 31. For a null route definition and a null route id this
        // gives 961, then 29791 plus the action id.
        int afterRouteDef = (routeDefHash + 31) * 31;
        if (getRouteId() != null) {
            routeIdHash = getRouteId().hashCode();
        }
        return ((afterRouteDef + routeIdHash) * 31) + getActionId();
    }

    @Override
    public final int getActionId() {
        return R.id.action_listFragment_to_stepFragment;
    }

    @Override
    public final String toString() {
        return "ActionListFragmentToStepFragment(actionId=" + getActionId() + "){routeDef=" + getRouteDef() + ", routeId=" + getRouteId() + "}";
    }
}

/*
 * Navigation directions from the map screen to the step screen, carrying an optional RouteDef and
 * route id in a map. getArguments turns that map into the Bundle the navigation controller
 * receives, while equals, hashCode and toString read the same map through the getters.
 */
package app.routeplanner.handlers;

import android.os.Bundle;
import android.os.Parcelable;

import eu.zensarix.android.routeplanner.R;
import eu.zensarix.android.routeplanner.model.RouteDef;

import java.io.Serializable;
import java.util.HashMap;

public final class MapToStepFragmentAction implements androidx.navigation.NavDirections {
    /**
     * Keys are "routeDef" and "routeId"; callers put entries directly, and an absent key reads
     * back as null from the getters.
     */
    public final HashMap arguments = new HashMap();

    @Override
    public int getActionId() {
        return R.id.action_mapFragment_to_stepFragment;
    }

    @Override
    public Bundle getArguments() {
        Bundle __outBundle = new Bundle();
        // Both keys are always written to the Bundle: an absent entry is stored as null rather
        // than left out.
        if (arguments.containsKey("routeDef")) {
            RouteDef routeDef = (RouteDef) arguments.get("routeDef");
            // A Parcelable RouteDef, or a null one, goes through putParcelable; a RouteDef that is
            // only Serializable uses putSerializable, and any other type throws.
            if (Parcelable.class.isAssignableFrom(RouteDef.class) || routeDef == null) {
                __outBundle.putParcelable("routeDef", (Parcelable) Parcelable.class.cast(routeDef));
            } else if (Serializable.class.isAssignableFrom(RouteDef.class)) {
                __outBundle.putSerializable("routeDef", (Serializable) Serializable.class.cast(routeDef));
            } else {
                throw new UnsupportedOperationException(RouteDef.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            __outBundle.putSerializable("routeDef", null);
        }
        if (arguments.containsKey("routeId")) {
            __outBundle.putString("routeId", (String) arguments.get("routeId"));
        } else {
            __outBundle.putString("routeId", null);
        }
        return __outBundle;
    }

    public RouteDef getRouteDef() {
        return (RouteDef) arguments.get("routeDef");
    }

    public String getRouteId() {
        return (String) arguments.get("routeId");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null && MapToStepFragmentAction.class == object.getClass()) {
            MapToStepFragmentAction that = (MapToStepFragmentAction) object;
            // Key presence is compared separately from value, so an entry explicitly set to null
            // differs from an absent one.
            if (arguments.containsKey("routeDef") != that.arguments.containsKey("routeDef")) {
                return false;
            }
            if (getRouteDef() != null ? !getRouteDef().equals(that.getRouteDef()) : that.getRouteDef() != null) {
                return false;
            }
            if (arguments.containsKey("routeId") != that.arguments.containsKey("routeId")) {
                return false;
            }
            if (getRouteId() != null ? !getRouteId().equals(that.getRouteId()) : that.getRouteId() != null) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Only values count here, so absent and null entries hash alike; with both null the result
        // is 31*31*31 + actionId = 29791 + actionId, wrapping on int overflow.
        result = 31 * result + (getRouteDef() != null ? getRouteDef().hashCode() : 0);
        result = 31 * result + (getRouteId() != null ? getRouteId().hashCode() : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        return "ActionMapFragmentToStepFragment(actionId=" + getActionId() + "){"
                + "routeDef=" + getRouteDef()
                + ", routeId=" + getRouteId()
                + "}";
    }
}

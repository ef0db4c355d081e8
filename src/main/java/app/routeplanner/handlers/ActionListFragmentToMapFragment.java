/*
 * Describes the navigation from the list screen to the map screen. Callers chain setRouteId and
 * setRecordedRoute on a fresh instance, then the navigation library reads getActionId and
 * getArguments. Every argument value lives in the one arguments map: the setters write it, and
 * getArguments, the getters, equals, hashCode and toString read it. getArguments also writes step
 * and travelMode, which this class has no setter for, so they go out as null.
 */
package app.routeplanner.handlers;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import eu.zensarix.android.routeplanner.R;

import java.io.Serializable;
import java.util.HashMap;

public final class ActionListFragmentToMapFragment implements NavDirections {
    /**
     * Keyed by argument name. A key's presence, not just its value, counts in equals, so putting
     * null differs from never putting the key.
     */
    public final HashMap arguments = new HashMap();

    public ActionListFragmentToMapFragment() {
        // Put up front, so equals, hashCode and toString can read the flag before it is set.
        arguments.put("recordedRoute", false);
    }

    /**
     * Null is accepted and stored under the key, which still marks routeId as set.
     */
    public final ActionListFragmentToMapFragment setRouteId(String routeId) {
        arguments.put("routeId", routeId);
        return this;
    }

    public final ActionListFragmentToMapFragment setRecordedRoute(boolean recordedRoute) {
        arguments.put("recordedRoute", recordedRoute);
        return this;
    }

    @Override
    public final Bundle getArguments() {
        // All four keys are written to the bundle, with null or false for unset ones, so the
        // receiving side finds each key present.
        Bundle bundle = new Bundle();
        if (arguments.containsKey("routeId")) {
            bundle.putString("routeId", (String) arguments.get("routeId"));
        } else {
            bundle.putString("routeId", null);
        }
        if (arguments.containsKey("step")) {
            Integer step = (Integer) arguments.get("step");
            // Integer is not Parcelable, so this branch runs only for a null step, and
            // putParcelable stores null. A non-null step falls to the Serializable branch, since
            // Integer is Serializable.
            if (Parcelable.class.isAssignableFrom(Integer.class) || step == null) {
                bundle.putParcelable("step", (Parcelable) Parcelable.class.cast(step));
            } else if (Serializable.class.isAssignableFrom(Integer.class)) {
                bundle.putSerializable("step", (Serializable) Serializable.class.cast(step));
            } else {
                throw new UnsupportedOperationException(Integer.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            bundle.putSerializable("step", null);
        }
        if (arguments.containsKey("travelMode")) {
            bundle.putString("travelMode", (String) arguments.get("travelMode"));
        } else {
            bundle.putString("travelMode", null);
        }
        // The constructor puts this key, so the false fallback runs only if it was removed from
        // the public map.
        if (arguments.containsKey("recordedRoute")) {
            bundle.putBoolean("recordedRoute", ((Boolean) arguments.get("recordedRoute")).booleanValue());
        } else {
            bundle.putBoolean("recordedRoute", false);
        }
        return bundle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ActionListFragmentToMapFragment.class != obj.getClass()) {
            return false;
        }
        ActionListFragmentToMapFragment actionListFragmentToMapFragment = (ActionListFragmentToMapFragment) obj;
        // Presence is compared before value. A key set to null and a key never set make two
        // instances unequal, even though both getters return null.
        if (arguments.containsKey("routeId") != actionListFragmentToMapFragment.arguments.containsKey("routeId")) {
            return false;
        }
        if (getRouteId() != null ? !getRouteId().equals(actionListFragmentToMapFragment.getRouteId()) : actionListFragmentToMapFragment.getRouteId() != null) {
            return false;
        }
        if (arguments.containsKey("step") != actionListFragmentToMapFragment.arguments.containsKey("step")) {
            return false;
        }
        if (getStep() != null ? !getStep().equals(actionListFragmentToMapFragment.getStep()) : actionListFragmentToMapFragment.getStep() != null) {
            return false;
        }
        if (arguments.containsKey("travelMode") != actionListFragmentToMapFragment.arguments.containsKey("travelMode")) {
            return false;
        }
        if (getTravelMode() != null ? !getTravelMode().equals(actionListFragmentToMapFragment.getTravelMode()) : actionListFragmentToMapFragment.getTravelMode() != null) {
            return false;
        }
        if (arguments.containsKey("recordedRoute") != actionListFragmentToMapFragment.arguments.containsKey("recordedRoute") || getRecordedRoute() != actionListFragmentToMapFragment.getRecordedRoute()) {
            return false;
        }
        return true;
    }

    public final boolean getRecordedRoute() {
        return ((Boolean) arguments.get("recordedRoute")).booleanValue();
    }

    public final String getRouteId() {
        return (String) arguments.get("routeId");
    }

    public final Integer getStep() {
        return (Integer) arguments.get("step");
    }

    public final String getTravelMode() {
        return (String) arguments.get("travelMode");
    }

    @Override
    public final int hashCode() {
        int routeIdHash;
        int stepHash;
        int travelModeHash;
        int recordedRouteHash = 0;
        if (getRouteId() != null) {
            routeIdHash = getRouteId().hashCode();
        } else {
            routeIdHash = 0;
        }
        // Chains with the multiplier 31, seeded with 1. With every value null and recordedRoute
        // false, the steps give 961, 29791 and 923521, and the result is 28629151 plus the action
        // id. Int overflow simply wraps.
        int afterRouteId = (routeIdHash + 31) * 31;
        if (getStep() != null) {
            stepHash = getStep().hashCode();
        } else {
            stepHash = 0;
        }
        int afterStep = (afterRouteId + stepHash) * 31;
        if (getTravelMode() != null) {
            travelModeHash = getTravelMode().hashCode();
        } else {
            travelModeHash = 0;
        }
        int afterTravelMode = (afterStep + travelModeHash) * 31;
        if (getRecordedRoute()) {
            recordedRouteHash = 1;
        }
        // The action id is added last, so directions with the same arguments but another action
        // hash differently. MapFragmentArgs leaves it out.
        return ((afterTravelMode + recordedRouteHash) * 31) + getActionId();
    }

    @Override
    public final int getActionId() {
        // The navigation-graph action that the library looks up when these directions are passed
        // to navigate.
        return R.id.action_listFragment_to_mapFragment;
    }

    @Override
    public final String toString() {
        return "ActionListFragmentToMapFragment(actionId=" + getActionId() + "){routeId=" + getRouteId() + ", step=" + getStep() + ", travelMode=" + getTravelMode() + ", recordedRoute=" + getRecordedRoute() + "}";
    }
}

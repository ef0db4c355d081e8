/*
 * Navigation directions from the new-route screen to the map screen, carrying an optional route
 * id, step, travel mode and a recordedRoute flag in a map. getArguments copies the map into a
 * Bundle for the navigation controller, and the getters, equals, hashCode and toString all read
 * the same map.
 */
package app.routeplanner.handlers;

import android.os.Bundle;
import android.os.Parcelable;

import eu.zensarix.android.routeplanner.R;

import java.io.Serializable;
import java.util.HashMap;

public final class NewRouteToMapFragmentAction implements androidx.navigation.NavDirections {
    /**
     * Keys are "routeId", "step", "travelMode" and "recordedRoute"; callers put entries directly,
     * and an absent key reads back as null.
     */
    public final HashMap arguments = new HashMap();

    /**
     * recordedRoute starts as false so isRecordedRoute has a value to unbox before any caller sets
     * it.
     */
    public NewRouteToMapFragmentAction() {
        arguments.put("recordedRoute", false);
    }

    @Override
    public int getActionId() {
        return R.id.action_newRouteFragment_to_mapFragment;
    }

    @Override
    public Bundle getArguments() {
        // Every key is written to the Bundle even when absent from the map: the string and step
        // keys as null, recordedRoute as false.
        Bundle __outBundle = new Bundle();
        if (arguments.containsKey("routeId")) {
            __outBundle.putString("routeId", (String) arguments.get("routeId"));
        } else {
            __outBundle.putString("routeId", null);
        }
        if (arguments.containsKey("step")) {
            Integer step = (Integer) arguments.get("step");
            // Integer is Serializable but not Parcelable, so a non-null step is stored with
            // putSerializable, while a null step takes the putParcelable branch and is stored as
            // null; the throwing branch is not reached for Integer.
            if (Parcelable.class.isAssignableFrom(Integer.class) || step == null) {
                __outBundle.putParcelable("step", (Parcelable) Parcelable.class.cast(step));
            } else if (Serializable.class.isAssignableFrom(Integer.class)) {
                __outBundle.putSerializable("step", (Serializable) Serializable.class.cast(step));
            } else {
                throw new UnsupportedOperationException(Integer.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            __outBundle.putSerializable("step", null);
        }
        if (arguments.containsKey("travelMode")) {
            __outBundle.putString("travelMode", (String) arguments.get("travelMode"));
        } else {
            __outBundle.putString("travelMode", null);
        }
        // The stored value is unboxed into a primitive boolean.
        if (arguments.containsKey("recordedRoute")) {
            __outBundle.putBoolean("recordedRoute", (Boolean) arguments.get("recordedRoute"));
        } else {
            __outBundle.putBoolean("recordedRoute", false);
        }
        return __outBundle;
    }

    public String getRouteId() {
        return (String) arguments.get("routeId");
    }

    public Integer getStep() {
        return (Integer) arguments.get("step");
    }

    public String getTravelMode() {
        return (String) arguments.get("travelMode");
    }

    public boolean isRecordedRoute() {
        return (Boolean) arguments.get("recordedRoute");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object != null && NewRouteToMapFragmentAction.class == object.getClass()) {
            NewRouteToMapFragmentAction that = (NewRouteToMapFragmentAction) object;
            // Each key is checked for presence and then for value, so an entry explicitly set to
            // null differs from an absent one.
            if (arguments.containsKey("routeId") != that.arguments.containsKey("routeId")) {
                return false;
            }
            if (getRouteId() != null ? !getRouteId().equals(that.getRouteId()) : that.getRouteId() != null) {
                return false;
            }
            if (arguments.containsKey("step") != that.arguments.containsKey("step")) {
                return false;
            }
            if (getStep() != null ? !getStep().equals(that.getStep()) : that.getStep() != null) {
                return false;
            }
            if (arguments.containsKey("travelMode") != that.arguments.containsKey("travelMode")) {
                return false;
            }
            if (getTravelMode() != null ? !getTravelMode().equals(that.getTravelMode()) : that.getTravelMode() != null) {
                return false;
            }
            if (arguments.containsKey("recordedRoute") != that.arguments.containsKey("recordedRoute")) {
                return false;
            }
            if (isRecordedRoute() != that.isRecordedRoute()) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Example with every entry null or absent and recordedRoute false: 1, 31, 961, 29791,
        // 923521, then 31*923521 + actionId = 28629151 + actionId, wrapping on int overflow.
        int result = 1;
        result = 31 * result + (getRouteId() != null ? getRouteId().hashCode() : 0);
        result = 31 * result + (getStep() != null ? getStep().hashCode() : 0);
        result = 31 * result + (getTravelMode() != null ? getTravelMode().hashCode() : 0);
        // A true flag adds 1 at this step, which shifts the final hash by 31.
        result = 31 * result + (isRecordedRoute() ? 1 : 0);
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        return "ActionNewRouteFragmentToMapFragment(actionId=" + getActionId() + "){"
                + "routeId=" + getRouteId()
                + ", step=" + getStep()
                + ", travelMode=" + getTravelMode()
                + ", recordedRoute=" + isRecordedRoute()
                + "}";
    }
}

/*
 * Rebuilds the map screen's four arguments from a Bundle and exposes them through typed getters.
 * fromBundle fills the map with every key, using null or false for any key the bundle lacks. So
 * equals, hashCode and getRecordedRoute see all four keys on such an instance. The key names match
 * those the directions classes write into their bundles.
 */
package app.routeplanner.handlers;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import java.io.Serializable;
import java.util.HashMap;

public final class MapFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    /**
     * Requires a non-null bundle. For step, a stored value that is not an Integer fails the cast
     * with ClassCastException.
     */
    public static MapFragmentArgs fromBundle(Bundle bundle) {
        MapFragmentArgs mapFragmentArgs = new MapFragmentArgs();
        // The class loader is set before any value is read, so typed values in the bundle
        // unmarshal with the classes of this app.
        bundle.setClassLoader(MapFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("routeId")) {
            String routeId = bundle.getString("routeId");
            mapFragmentArgs.arguments.put("routeId", routeId);
        } else {
            mapFragmentArgs.arguments.put("routeId", null);
        }
        if (bundle.containsKey("step")) {
            // Integer is Serializable, so this condition holds and the throw below is not reached.
            // The value is read as stored and may be null.
            if (Parcelable.class.isAssignableFrom(Integer.class) || Serializable.class.isAssignableFrom(Integer.class)) {
                Integer step = (Integer) bundle.get("step");
                mapFragmentArgs.arguments.put("step", step);
            } else {
                throw new UnsupportedOperationException(Integer.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            mapFragmentArgs.arguments.put("step", null);
        }
        if (bundle.containsKey("travelMode")) {
            String travelMode = bundle.getString("travelMode");
            mapFragmentArgs.arguments.put("travelMode", travelMode);
        } else {
            mapFragmentArgs.arguments.put("travelMode", null);
        }
        // getBoolean turns the stored value into a Boolean, so the map holds a non-null Boolean
        // either way.
        if (bundle.containsKey("recordedRoute")) {
            mapFragmentArgs.arguments.put("recordedRoute", Boolean.valueOf(bundle.getBoolean("recordedRoute")));
        } else {
            mapFragmentArgs.arguments.put("recordedRoute", Boolean.FALSE);
        }
        return mapFragmentArgs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || MapFragmentArgs.class != obj.getClass()) {
            return false;
        }
        MapFragmentArgs mapFragmentArgs = (MapFragmentArgs) obj;
        // fromBundle puts every key, so two instances built by it always pass these presence
        // checks and can differ only by value.
        if (arguments.containsKey("routeId") != mapFragmentArgs.arguments.containsKey("routeId")) {
            return false;
        }
        if (getRouteId() != null ? !getRouteId().equals(mapFragmentArgs.getRouteId()) : mapFragmentArgs.getRouteId() != null) {
            return false;
        }
        if (arguments.containsKey("step") != mapFragmentArgs.arguments.containsKey("step")) {
            return false;
        }
        if (getStep() != null ? !getStep().equals(mapFragmentArgs.getStep()) : mapFragmentArgs.getStep() != null) {
            return false;
        }
        if (arguments.containsKey("travelMode") != mapFragmentArgs.arguments.containsKey("travelMode")) {
            return false;
        }
        if (getTravelMode() != null ? !getTravelMode().equals(mapFragmentArgs.getTravelMode()) : mapFragmentArgs.getTravelMode() != null) {
            return false;
        }
        if (arguments.containsKey("recordedRoute") != mapFragmentArgs.arguments.containsKey("recordedRoute") || getRecordedRoute() != mapFragmentArgs.getRecordedRoute()) {
            return false;
        }
        return true;
    }

    public final boolean getRecordedRoute() {
        // Unboxes the stored Boolean, which fromBundle always sets to a non-null value.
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
        // Seeded with 1 and multiplied by 31 per field. With all values null and recordedRoute
        // false the steps give 961, 29791 and 923521, and 923521 is returned; recordedRoute true
        // gives 923522.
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
        // There is no action id and no final multiplication, so the same four values hash
        // differently here than in ActionStepFragmentToMapFragment.
        return afterTravelMode + recordedRouteHash;
    }

    @Override
    public final String toString() {
        return "MapFragmentArgs{routeId=" + getRouteId() + ", step=" + getStep() + ", travelMode=" + getTravelMode() + ", recordedRoute=" + getRecordedRoute() + "}";
    }
}

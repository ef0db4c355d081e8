/*
 * Describes the navigation from the step screen to the map screen. Callers chain setRouteId and
 * setStep, then the navigation library reads getActionId and getArguments. Its bundle keys are the
 * same four that MapFragmentArgs.fromBundle reads. recordedRoute has no setter here, so it keeps
 * the constructor's false. travelMode has no setter either, so it goes out as null.
 */
package app.routeplanner.handlers;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavDirections;

import eu.zensarix.android.routeplanner.R;

import java.io.Serializable;
import java.util.HashMap;

public final class ActionStepFragmentToMapFragment implements NavDirections {
    public final HashMap arguments = new HashMap();

    public ActionStepFragmentToMapFragment() {
        // Put up front, so equals, hashCode and toString can read the flag before it is set.
        arguments.put("recordedRoute", false);
    }

    public final ActionStepFragmentToMapFragment setRouteId(String routeId) {
        arguments.put("routeId", routeId);
        return this;
    }

    /**
     * A null step still puts the key. It then counts as set in equals and takes the null branch of
     * getArguments.
     */
    public final ActionStepFragmentToMapFragment setStep(Integer step) {
        arguments.put("step", step);
        return this;
    }

    @Override
    public final Bundle getArguments() {
        // Each of the four keys is written, with null or false for unset ones, so a reader finds
        // every key present.
        Bundle bundle = new Bundle();
        if (arguments.containsKey("routeId")) {
            bundle.putString("routeId", (String) arguments.get("routeId"));
        } else {
            bundle.putString("routeId", null);
        }
        if (arguments.containsKey("step")) {
            Integer step = (Integer) arguments.get("step");
            // For a step of 4, Integer is not Parcelable but is Serializable, so the value goes
            // through putSerializable. Only a null step takes the putParcelable branch, which
            // stores null.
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
        if (obj == null || ActionStepFragmentToMapFragment.class != obj.getClass()) {
            return false;
        }
        ActionStepFragmentToMapFragment actionStepFragmentToMapFragment = (ActionStepFragmentToMapFragment) obj;
        if (arguments.containsKey("routeId") != actionStepFragmentToMapFragment.arguments.containsKey("routeId")) {
            return false;
        }
        if (getRouteId() != null ? !getRouteId().equals(actionStepFragmentToMapFragment.getRouteId()) : actionStepFragmentToMapFragment.getRouteId() != null) {
            return false;
        }
        // Presence and value are checked separately. setStep(null) on one instance and no setStep
        // call on the other make them unequal, although getStep returns null for both.
        if (arguments.containsKey("step") != actionStepFragmentToMapFragment.arguments.containsKey("step")) {
            return false;
        }
        if (getStep() != null ? !getStep().equals(actionStepFragmentToMapFragment.getStep()) : actionStepFragmentToMapFragment.getStep() != null) {
            return false;
        }
        if (arguments.containsKey("travelMode") != actionStepFragmentToMapFragment.arguments.containsKey("travelMode")) {
            return false;
        }
        if (getTravelMode() != null ? !getTravelMode().equals(actionStepFragmentToMapFragment.getTravelMode()) : actionStepFragmentToMapFragment.getTravelMode() != null) {
            return false;
        }
        if (arguments.containsKey("recordedRoute") != actionStepFragmentToMapFragment.arguments.containsKey("recordedRoute") || getRecordedRoute() != actionStepFragmentToMapFragment.getRecordedRoute()) {
            return false;
        }
        return true;
    }

    public final boolean getRecordedRoute() {
        // No method of this class changes the flag, so it reads the constructor's false unless the
        // public map is edited.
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
        // Chains with the multiplier 31, seeded with 1. For a null routeId, step 4, a null
        // travelMode and recordedRoute false: 961, then (961 + 4) * 31 = 29915, then 927365, and
        // finally 28748315 plus the action id.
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
        // Adding the action id shifts these hashes away from those of MapFragmentArgs, which omits
        // it for the same four values.
        return ((afterTravelMode + recordedRouteHash) * 31) + getActionId();
    }

    @Override
    public final int getActionId() {
        // The navigation-graph action id that navigate receives for this move.
        return R.id.action_stepFragment_to_mapFragment;
    }

    @Override
    public final String toString() {
        return "ActionStepFragmentToMapFragment(actionId=" + getActionId() + "){routeId=" + getRouteId() + ", step=" + getStep() + ", travelMode=" + getTravelMode() + ", recordedRoute=" + getRecordedRoute() + "}";
    }
}

/*
 * Rebuilds the step screen's route definition and route id from a Bundle, whose keys match those
 * ActionListFragmentToStepFragment writes. fromBundle puts both keys, with null for any the bundle
 * lacks, and the getters, equals, hashCode and toString all read that map.
 */
package app.routeplanner.handlers;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import eu.zensarix.android.routeplanner.model.RouteDef;

import java.io.Serializable;
import java.util.HashMap;

public final class StepFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    public static StepFragmentArgs fromBundle(Bundle bundle) {
        StepFragmentArgs stepFragmentArgs = new StepFragmentArgs();
        // Set before bundle.get, so a RouteDef held in the bundle can be rebuilt with this app's
        // classes.
        bundle.setClassLoader(StepFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("routeDef")) {
            // Whether this throws depends on what RouteDef implements. A type that is neither
            // Parcelable nor Serializable fails whenever the key is present, even with a null
            // value.
            if (Parcelable.class.isAssignableFrom(RouteDef.class) || Serializable.class.isAssignableFrom(RouteDef.class)) {
                // A value of another type under routeDef fails this cast with ClassCastException.
                RouteDef routeDef = (RouteDef)bundle.get("routeDef");
                stepFragmentArgs.arguments.put("routeDef", routeDef);
            } else {
                throw new UnsupportedOperationException(RouteDef.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        } else {
            stepFragmentArgs.arguments.put("routeDef", null);
        }
        if (bundle.containsKey("routeId")) {
            String routeId = bundle.getString("routeId");
            stepFragmentArgs.arguments.put("routeId", routeId);
        } else {
            stepFragmentArgs.arguments.put("routeId", null);
        }
        return stepFragmentArgs;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires an exact class match. Null or any other type ends in the false at the bottom.
        if (obj != null && StepFragmentArgs.class == obj.getClass()) {
            StepFragmentArgs stepFragmentArgs = (StepFragmentArgs)obj;
            if (arguments.containsKey("routeDef") != stepFragmentArgs.arguments.containsKey("routeDef")) {
                return false;
            }
            if (getRouteDef() != null ? !getRouteDef().equals(stepFragmentArgs.getRouteDef()) : stepFragmentArgs.getRouteDef() != null) {
                return false;
            }
            if (arguments.containsKey("routeId") != stepFragmentArgs.arguments.containsKey("routeId")) {
                return false;
            }
            if (getRouteId() != null ? !getRouteId().equals(stepFragmentArgs.getRouteId()) : stepFragmentArgs.getRouteId() != null) {
                return false;
            }
            return true;
        }
        return false;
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
        // Seeded with 1 and multiplied by 31. With both values null this returns 961; otherwise
        // the result is 961 plus 31 times the RouteDef hash plus the route id's String hash.
        int afterRouteDef = (routeDefHash + 31) * 31;
        if (getRouteId() != null) {
            routeIdHash = getRouteId().hashCode();
        }
        // Unlike ActionListFragmentToStepFragment, this adds no action id and applies no final
        // multiplication.
        return afterRouteDef + routeIdHash;
    }

    @Override
    public final String toString() {
        return "StepFragmentArgs{routeDef=" + getRouteDef() + ", routeId=" + getRouteId() + "}";
    }
}

/*
 * Holds the only navigation action out of the step screen, a factory for the map-screen
 * directions; the class is never instantiated.
 */
package eu.zensarix.android.routeplanner.ui;

import app.routeplanner.handlers.ActionStepFragmentToMapFragment;

/**
 * Directions from the step screen.
 */
public final class StepFragmentDirections {
    private StepFragmentDirections() {
    }

    public static ActionStepFragmentToMapFragment actionStepFragmentToMapFragment() {
        return new ActionStepFragmentToMapFragment();
    }
}

/*
 * Reports one logged event through the fragment's route service, naming the step view as its
 * source.
 */
package handlers

import app.routeplanner.handlers.getRouteService
import eu.zensarix.android.routeplanner.ui.StepFragment

/**
 * Only sends event 6 (edit route) from the step view to the route service.
 */
fun editStepCoroutine(fragment: StepFragment) {
    fragment.getRouteService().logEvent(
        6,
        "StepView"
    )
}

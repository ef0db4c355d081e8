/*
 * Tracks a route's definition and the shown step index for a step screen, and signals the UI
 * through LiveData. nextStep and previousStep wrap the index around lastStep and post CHANGED.
 * Until loadRoute sets routeDef, the step members fall back to defaults.
 */
package app.routeplanner.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.routeplanner.handlers.appContext
import app.routes.AppSettings
import app.routes.RoutesDatabaseHolder
import eu.zensarix.android.routeplanner.model.RouteDef

class StepViewModel(application: Application) : AndroidViewModel(application) {

    var routeId: String? = null

    var stepIndex: Int = 0

    var routeDef: RouteDef? = null

    val preferences: AppSettings = AppSettings(appContext)

    @JvmField
    val navigateToStepRequested = MutableLiveData<Boolean>()
    @JvmField
    val stepChanged = MutableLiveData<StepChange>()

    @JvmField
    val openInMapsRequested = MutableLiveData<Boolean>()

    val routeRepository = RoutesDatabaseHolder.getDatabase(appContext).routeDao()

    fun nextStep() {
        // Elvis binds tighter than ==, so with lastStep 3 the index goes from 3 to 0; with no
        // routeDef it stays at 0.
        stepIndex = if (stepIndex == routeDef?.lastStep ?: 0) 0 else stepIndex + 1
        stepChanged.value = StepChange.CHANGED
    }

    fun previousStep() {
        // From 0 the index wraps to lastStep, or stays 0 without a routeDef.
        stepIndex = if (stepIndex == 0) routeDef?.lastStep ?: 0 else stepIndex - 1
        stepChanged.value = StepChange.CHANGED
    }

    val stepCount: Int get() = routeDef?.stepCount ?: 1

    /**
     * Falls back to the live-directions preference.
     */
    val isLiveMode: Boolean get() = routeDef?.liveMode ?: preferences.isLiveDirections()

    /**
     * Replaces routeDef with the stored route's waypoints and travel mode.
     */
    suspend fun loadRoute(id: String) = StepSetupSuspendLambda(this, id)()
}

package app.routeplanner.handlers;

import app.routeplanner.viewmodel.StepChange;
import eu.zensarix.android.routeplanner.ui.StepFragment;
import kotlin.jvm.internal.Intrinsics;

public final class StepRouteObserver implements androidx.lifecycle.Observer {
    public final StepFragment fragment;

    public StepRouteObserver(StepFragment stepFragment) {
        this.fragment = stepFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        StepFragment stepFragment = this.fragment;
        StepChange stepChange = (StepChange) obj;
        int defaultStepIndex = StepFragment.DEFAULT_STEP_INDEX;
        Intrinsics.checkNotNullParameter(stepFragment, "this$0");
        // A null change does nothing. The change is handled before null is passed to stepChanged.
        if (stepChange != null) {
            stepFragment.onUiEvent(stepChange);
            stepFragment.getViewModel().stepChanged.setValue(null);
        }
    }
}

package app.routeplanner.handlers;

import eu.zensarix.android.routeplanner.ui.StepFragment;
import kotlin.jvm.internal.Intrinsics;

public final class StepVisibilityObserver implements androidx.lifecycle.Observer {
    public final StepFragment fragment;

    public StepVisibilityObserver(StepFragment stepFragment) {
        this.fragment = stepFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        StepFragment stepFragment = this.fragment;
        Boolean bool = (Boolean) obj;
        int defaultStepIndex = StepFragment.DEFAULT_STEP_INDEX;
        Intrinsics.checkNotNullParameter(stepFragment, "this$0");
        // Any non-null value, FALSE included, opens Google Maps. The booleanValue result is
        // discarded.
        if (bool != null) {
            bool.booleanValue();
            stepFragment.openInGoogleMaps();
            // null is passed to errorEvent after the maps call returns.
            stepFragment.getViewModel().errorEvent.setValue(null);
        }
    }
}

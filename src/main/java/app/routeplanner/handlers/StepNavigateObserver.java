package app.routeplanner.handlers;

import android.content.Context;

import eu.zensarix.android.routeplanner.R;
import eu.zensarix.android.routeplanner.ui.StepFragment;
import hb.Intrinsics;

import java.util.List;

public final class StepNavigateObserver implements androidx.lifecycle.Observer {
    public final StepFragment fragment;

    public StepNavigateObserver(StepFragment stepFragment) {
        this.fragment = stepFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        StepFragment stepFragment = this.fragment;
        Boolean bool = (Boolean) obj;
        int defaultStepIndex = StepFragment.DEFAULT_STEP_INDEX;
        Intrinsics.f(stepFragment, "this$0");
        // Any non-null value, FALSE included, opens the picker. The booleanValue result is
        // discarded.
        if (bool != null) {
            bool.booleanValue();
            // requireContext throws IllegalStateException when the fragment is detached.
            Context context = stepFragment.requireContext();
            Intrinsics.e(context, "requireContext()");
            // The picker starts at the current step over the view model's steps.
            int currentStep = stepFragment.getViewModel().getCurrentStep();
            List list = f0.b0_2.o(stepFragment.getViewModel().steps);
            StepPicker.show(new StepPicker(context, currentStep, list, null, false, stepFragment, 24), R.string.navigate_to_step, R.string.navigate, null, new StepNavigateListener(stepFragment), 12);
            // null is passed to navigateRequested after the picker is shown.
            stepFragment.getViewModel().navigateRequested.l(null);
        }
    }
}

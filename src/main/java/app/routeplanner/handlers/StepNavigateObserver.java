package app.routeplanner.handlers;

import android.content.Context;

import eu.zensarix.android.routeplanner.R;
import eu.zensarix.android.routeplanner.ui.StepFragment;
import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkNotNullParameter(stepFragment, "this$0");
        // Any non-null value, FALSE included, opens the picker. The booleanValue result is
        // discarded.
        if (bool != null) {
            bool.booleanValue();
            // requireContext throws IllegalStateException when the fragment is detached.
            Context context = stepFragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            // The picker offers every step but the current one.
            int stepCount = stepFragment.getViewModel().getStepCount();
            List list = kotlin.collections.CollectionsKt.listOf(stepFragment.getViewModel().getStepIndex());
            new StepPicker(context, stepCount, list, null, false, stepFragment).showPickerDialog(R.string.navigate_to_step, R.string.navigate, null, null, new StepNavigateListener(stepFragment));
            // null is passed to routeLoaded after the picker is shown.
            stepFragment.getViewModel().routeLoaded.setValue(null);
        }
    }
}

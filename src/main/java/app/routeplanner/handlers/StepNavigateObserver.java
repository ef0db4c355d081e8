package app.routeplanner.handlers;

import android.content.Context;

import eu.zensarix.android.routeplanner.R;
import eu.zensarix.android.routeplanner.ui.StepFragment;

import java.util.Collections;
import java.util.List;

public final class StepNavigateObserver implements androidx.lifecycle.Observer {
    public final StepFragment fragment;

    public StepNavigateObserver(StepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        Boolean requested = (Boolean) value;
        // Any non-null value, FALSE included, opens the picker.
        if (requested != null) {
            // requireContext throws IllegalStateException when the fragment is detached.
            Context context = fragment.requireContext();
            // The picker offers every step but the current one.
            int stepCount = fragment.getViewModel().getStepCount();
            List list = Collections.singletonList(fragment.getViewModel().getStepIndex());
            new StepPicker(context, stepCount, list, null, false, fragment).showPickerDialog(R.string.navigate_to_step, R.string.navigate, null, null, new StepNavigateListener(fragment));
            // null is passed to navigateToStepRequested after the picker is shown.
            fragment.getViewModel().navigateToStepRequested.setValue(null);
        }
    }
}

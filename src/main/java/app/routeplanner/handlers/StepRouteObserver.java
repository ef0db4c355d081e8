package app.routeplanner.handlers;

import app.routeplanner.viewmodel.StepChange;
import eu.zensarix.android.routeplanner.ui.StepFragment;

public final class StepRouteObserver implements androidx.lifecycle.Observer {
    public final StepFragment fragment;

    public StepRouteObserver(StepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        StepChange stepChange = (StepChange) value;
        // A null change does nothing. The change is handled before null is passed to stepChanged.
        if (stepChange != null) {
            fragment.onUiEvent(stepChange);
            fragment.getViewModel().stepChanged.setValue(null);
        }
    }
}

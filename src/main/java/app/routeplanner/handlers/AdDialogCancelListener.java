package app.routeplanner.handlers;

import android.content.DialogInterface;

import com.google.android.gms.ads.AdView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

/**
 * Cancelling is routed to the same onAdDialogClosed call as the negative button, so both
 * dismissals behave alike.
 */
public final class AdDialogCancelListener implements DialogInterface.OnCancelListener {
    public final StepPicker stepPicker;
    public final Ref.ObjectRef adView;
    public final Function0 onClosed;

    @Override
    public final void onCancel(DialogInterface dialog) {
        // The ad view is read from the ref when the dialog is cancelled, not when this listener is
        // built.
        stepPicker.onAdDialogClosed((AdView) adView.element, onClosed);
    }

    public AdDialogCancelListener(StepPicker stepPicker, Ref.ObjectRef adView, Function0 onClosed) {
        this.stepPicker = stepPicker;
        this.adView = adView;
        this.onClosed = onClosed;
    }
}

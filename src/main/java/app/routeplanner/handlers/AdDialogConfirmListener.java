/*
 * Relays a click on the ad dialog's button to StepPicker.onAdDialogConfirmed. The shared ad view
 * holder, the confirmation callback and the picker are handed over unchanged.
 */
package app.routeplanner.handlers;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class AdDialogConfirmListener implements DialogInterface.OnClickListener {
    public final Ref.ObjectRef adView;
    public final Function1 onConfirmed;
    public final StepPicker stepPicker;

    public AdDialogConfirmListener(Ref.ObjectRef adView, Function1 onConfirmed, StepPicker stepPicker) {
        this.adView = adView;
        this.onConfirmed = onConfirmed;
        this.stepPicker = stepPicker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // The dialog and the button index are not used.
        StepPicker.onAdDialogConfirmed(adView, onConfirmed, stepPicker);
    }
}

/*
 * Passes the ad dialog's negative button to StepPicker.onAdDialogClosed, together with the shared
 * ad-view holder and the closing callback.
 */
package app.routeplanner.handlers;

import android.content.DialogInterface;

import com.google.android.gms.ads.AdView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

/**
 * Negative-button handler. It shares onAdDialogClosed with the cancel listener.
 */
public final class AdDialogNegativeListener implements DialogInterface.OnClickListener {
    public final StepPicker stepPicker;
    /**
     * A shared Kotlin reference cell, so the same holder can be filled in after this listener is
     * built.
     */
    public final Ref.ObjectRef adView;
    public final Function0 onClosed;

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        // adView.element is read on click, so a view stored after construction is seen.
        stepPicker.onAdDialogClosed((AdView) adView.element, onClosed);
    }

    public AdDialogNegativeListener(StepPicker stepPicker, Ref.ObjectRef adView, Function0 onClosed) {
        this.stepPicker = stepPicker;
        this.adView = adView;
        this.onClosed = onClosed;
    }
}

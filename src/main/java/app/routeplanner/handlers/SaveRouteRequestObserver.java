/*
 * Observes the map view model's save request. It builds a medium-date, short-time formatter in the
 * current locale and opens the save dialog with that formatter. It then resets the request so the
 * same TRUE is not acted on twice.
 */
package app.routeplanner.handlers;

import android.content.Context;

import eu.zensarix.android.routeplanner.ui.MapFragment;

import java.text.DateFormat;
import java.util.Locale;

public final class SaveRouteRequestObserver implements androidx.lifecycle.Observer {
    public final MapFragment fragment;

    public SaveRouteRequestObserver(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        Boolean requested = (Boolean) value;
        if (Boolean.TRUE.equals(requested)) {
            // getContext rather than requireContext, so a missing context gives null here instead
            // of an exception.
            Context context = fragment.getContext();
            // Medium date and short time, in the context's locale. With no
            // context (fragment detached), the default locale is used.
            DateFormat dateTimeInstance = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, context != null ? FragmentUtilsKt.getLocale(context) : Locale.getDefault());
            // showDialogForFragment needs the fragment's view and context, so it throws if the
            // fragment is detached at this point.
            FragmentUtilsKt.showDialogForFragment(fragment, new SaveRouteDialogAction(fragment, dateTimeInstance));
            // FALSE is passed to saveRouteRequested only after the dialog has been handed its
            // formatter.
            fragment.getMapViewModel().saveRouteRequested.setValue(Boolean.FALSE);
        }
    }
}

package app.routeplanner.handlers;

import android.content.Context;

import eu.zensarix.android.routeplanner.ui.MapFragment;
import kotlin.jvm.internal.Intrinsics;

import java.text.DateFormat;
import java.util.Locale;

public final class MapDateTimeObserver implements androidx.lifecycle.Observer {
    public final MapFragment fragment;

    public MapDateTimeObserver(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
public final void onChanged(Object value) {
        Boolean requested = (Boolean) value;
        if (Intrinsics.areEqual(requested, Boolean.TRUE)) {
            Context context = fragment.getContext();
            // 2 and 3 are DateFormat.MEDIUM and DateFormat.SHORT: medium date, short time. With no
            // context (fragment detached), the default locale is used.
            DateFormat dateTimeInstance = DateFormat.getDateTimeInstance(2, 3, context != null ? FragmentUtilsKt.getLocale(context) : Locale.getDefault());
            Intrinsics.checkNotNullExpressionValue(dateTimeInstance, "getDateTimeInstance(\n   …fault()\n                )");
            FragmentUtilsKt.showDialogForFragment(fragment, new SaveRouteDialogAction(fragment, dateTimeInstance));
            // FALSE is passed to saveRouteRequested only after the dialog has been handed its
            // formatter.
            fragment.getMapViewModel().saveRouteRequested.setValue(Boolean.FALSE);
        }
    }
}

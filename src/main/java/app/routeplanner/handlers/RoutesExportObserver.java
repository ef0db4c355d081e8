/*
 * On a TRUE value, starts the fragment controller's export launcher with a file name built from
 * the current time in epoch milliseconds plus ".zip", then resets routesExportStatus to null.
 */
package app.routeplanner.handlers;

import app.routes.RouteBackupController;
import eu.zensarix.android.routeplanner.ui.ManageRoutesFragment;

import java.util.Date;

public final class RoutesExportObserver implements androidx.lifecycle.Observer {
    public final ManageRoutesFragment fragment;

    public RoutesExportObserver(ManageRoutesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        Boolean requested = (Boolean) value;
        if (Boolean.TRUE.equals(requested)) {
            // A controller not yet set throws UninitializedPropertyAccessException.
            RouteBackupController controller = fragment.getController();
            // Example: a time of 1000 ms gives the name "1000.zip".
            controller.exportLauncher.launch(new Date().getTime() + ".zip");
            fragment.getViewModel().routesExportStatus.setValue(null);
        }
    }
}

/*
 * When the manage-routes status turns true, launches the import request for zip files and then
 * clears the status.
 */
package app.routeplanner.handlers;

import androidx.lifecycle.Observer;

import app.routes.RouteBackupController;
import eu.zensarix.android.routeplanner.ui.ManageRoutesFragment;

public final class ManageRoutesObserver implements Observer {
    public final ManageRoutesFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        Boolean requested = (Boolean) obj;
        if (Boolean.TRUE.equals(requested)) {
            RouteBackupController routesManager = fragment.controller;
            // Let the user pick a zip archive to import.
            routesManager.importLauncher.launch(new String[]{"application/zip"});
            // Clearing to null stops a redelivered true, for instance when the observer becomes
            // active again, from launching a second import.
            fragment.getViewModel().manageRoutesStatus.setValue(null);
        }
    }

    public ManageRoutesObserver(ManageRoutesFragment fragment) {
        this.fragment = fragment;
    }
}

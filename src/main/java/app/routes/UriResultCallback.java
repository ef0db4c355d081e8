/*
 * Starts a background export of all routes to the Uri delivered by an activity result, showing the
 * controller's progress bar first.
 */
package app.routes;

import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.ViewModelKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class UriResultCallback implements ActivityResultCallback {
    public final RouteBackupController controller;

  public UriResultCallback(RouteBackupController routeBackupController) {
      this.controller = routeBackupController;
  }

    @Override
    public final void onActivityResult(Object result) {
        Uri uri = (Uri) result;
        // A null Uri does nothing: the progress bar stays as it was and no export starts.
        if (uri != null) {
            controller.getProgressBar().setVisibility(View.VISIBLE);
            // The export runs on the IO dispatcher in the view model's scope, so its lifetime
            // follows the view model rather than this callback. The progress bar is made visible
            // beforehand, on the calling thread.
            BuildersKt.launch(ViewModelKt.getViewModelScope(controller.getViewModel()), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> RoutesExportCoroutineKt.exportAll(controller, uri, continuation));
        }

    }
}

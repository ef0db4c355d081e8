package app.routes;

import android.net.Uri;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;

public final class UriResultCallback implements ActivityResultCallback {
    public final RouteBackupController controller;

  public UriResultCallback(RouteBackupController routeBackupController) {
      this.controller = routeBackupController;
  }

    @Override
    public final void onActivityResult(Object result) {
        RouteBackupController controller = this.controller;
        Uri uri = (Uri) result;
        // A null Uri is ignored: the progress view is not shown and no work is launched.
        if (uri != null) {
            // Shown before the work is launched, so it is visible while the work runs.
            controller.progressView.setVisibility(View.VISIBLE);
            CoroutineLauncher.launch(controller.scope, new CompressionGroupIndex(controller, uri, null));
        }

    }
}

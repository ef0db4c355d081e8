/*
 * Handles an activity result for MainActivity. A RESULT_OK code hands control back to the tracker
 * to check location settings again for the same activity. The callback keeps no state beyond the
 * tracker and activity passed to its constructor.
 */
package app.routes;

import android.app.Activity;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import eu.zensarix.android.routeplanner.R;
import eu.zensarix.android.routeplanner.ui.MainActivity;

public final class LocationResultCallback implements ActivityResultCallback {
    public final MapLocationTracker tracker;
    public final MainActivity activity;

  public LocationResultCallback(MapLocationTracker mapLocationTracker, MainActivity mainActivity) {
      this.tracker = mapLocationTracker;
      this.activity = mainActivity;
  }

    @Override
    public final void onActivityResult(Object resultObject) {
        // The raw callback type delivers Object, so this cast assumes the callback was registered
        // for an ActivityResult. Any other type throws ClassCastException.
        ActivityResult result = (ActivityResult) resultObject;
        // Any result but RESULT_OK, cancellation included, shows a long toast instead.
        if (result.getResultCode() == Activity.RESULT_OK) {
            tracker.checkLocationSettings(activity);
        } else {
            Toast.makeText(activity, activity.getApplicationContext().getString(R.string.error_location_not_found), Toast.LENGTH_LONG).show();
        }

    }
}

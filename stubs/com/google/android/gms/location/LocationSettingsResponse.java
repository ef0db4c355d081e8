// Stand-in for Play services location's LocationSettingsResponse: the success result of
// SettingsClient.checkLocationSettings.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    LocationSettingsResponse() {}
}

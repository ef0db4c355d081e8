/*
 * Declares calls with no behavior of their own; what origin and prefix select is left to each
 * implementation. Conditional user properties go in and come out as Bundles, and ad exposure is
 * marked by a begin call and an end call for each ad unit id.
 */
package common;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/**
 * Measurement (analytics) API: events, user properties, conditional user properties, screens and
 * ad exposure.
 */
public interface Measurement {
    List<Bundle> getConditionalUserProperties(String origin, String prefix);

    Map<String, Object> getUserProperties(String origin, String prefix, boolean includeInternal);

    String getCurrentScreenName();

    void setConditionalUserProperty(Bundle bundle);

    String getCurrentScreenClass();

    void logEvent(String origin, String name, Bundle params);

    void clearConditionalUserProperty(String name, String origin, Bundle params);

    void beginAdUnitExposure(String adUnitId);

    void endAdUnitExposure(String adUnitId);

    int getMaxUserProperties(String origin);

    long generateEventId();

    String getGmpAppId();

    String getAppInstanceId();
}

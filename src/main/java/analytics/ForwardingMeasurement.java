/*
 * Passes each overridden Measurement call unchanged to one wrapped instance and returns its result
 * as is. It adds no logic or state beyond holding that instance, so behavior and null handling
 * come entirely from the delegate.
 */
package analytics;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

import common.Measurement;

/**
 * Forwards every call to the wrapped {@link Measurement}.
 */
public final class ForwardingMeasurement extends MeasurementBase {
    /**
     * Set once by the constructor and never reassigned. A null delegate is stored without
     * complaint and fails with a NullPointerException only when a method is first called.
     */
    public final Measurement delegate;

    public ForwardingMeasurement(Measurement delegate) {
        this.delegate = delegate;
    }

    @Override
    public final List<Bundle> getConditionalUserProperties(String origin, String prefix) {
        return delegate.getConditionalUserProperties(origin, prefix);
    }

    @Override
    public final Map<String, Object> getUserProperties(String origin, String prefix, boolean includeInternal) {
        return delegate.getUserProperties(origin, prefix, includeInternal);
    }

    @Override
    public final String getCurrentScreenName() {
        return delegate.getCurrentScreenName();
    }

    @Override
    public final void setConditionalUserProperty(Bundle bundle) {
        delegate.setConditionalUserProperty(bundle);
    }

    @Override
    public final String getCurrentScreenClass() {
        return delegate.getCurrentScreenClass();
    }

    /**
     * The origin, name and params reach the delegate in the same order, and the Bundle is passed
     * on without being copied here.
     */
    @Override
    public final void logEvent(String origin, String name, Bundle params) {
        delegate.logEvent(origin, name, params);
    }

    @Override
    public final void clearConditionalUserProperty(String name, String origin, Bundle params) {
        delegate.clearConditionalUserProperty(name, origin, params);
    }

    @Override
    public final void beginAdUnitExposure(String adUnitId) {
        delegate.beginAdUnitExposure(adUnitId);
    }

    @Override
    public final void endAdUnitExposure(String adUnitId) {
        delegate.endAdUnitExposure(adUnitId);
    }

    @Override
    public final int getMaxUserProperties(String origin) {
        return delegate.getMaxUserProperties(origin);
    }

    @Override
    public final long generateEventId() {
        return delegate.generateEventId();
    }

    @Override
    public final String getGmpAppId() {
        return delegate.getGmpAppId();
    }

    @Override
    public final String getAppInstanceId() {
        return delegate.getAppInstanceId();
    }
}

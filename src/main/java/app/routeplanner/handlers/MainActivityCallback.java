/*
 * Supplies a single shared EventListener, INSTANCE, whose onEvent ignores every event it receives.
 */
package app.routeplanner.handlers;

import events.Event;
import events.EventListener;

public final class MainActivityCallback implements EventListener {
    public static final MainActivityCallback INSTANCE = new MainActivityCallback();

    @Override
    public final void onEvent(Event event) {
        // Intentionally does nothing.
    }
}

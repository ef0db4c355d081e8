/*
 * Callback interface whose single method is given each event as it is delivered.
 */
package events;

/**
 * Receives {@link Event}s.
 */
public interface EventListener {
    void onEvent(Event event);
}

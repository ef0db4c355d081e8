package adapi;

/**
 * Listener an ad view reports its events to.
 */
public interface AdEventListener {
}

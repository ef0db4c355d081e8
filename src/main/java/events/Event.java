package events;

/**
 * Something that happened, handed to an {@link EventListener}.
 */
public interface Event {
}

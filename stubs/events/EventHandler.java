package events;

/** Stand-in for Firebase's event handler (the events SDK, not rebuilt). */
public interface EventHandler {
}

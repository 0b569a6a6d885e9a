package events;

/** Stand-in for Firebase's deferred event source (the events SDK, not rebuilt). */
public interface EventSource {
    void register(EventHandler handler);
}

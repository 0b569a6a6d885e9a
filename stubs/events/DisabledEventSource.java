package events;

/** Stand-in for Firebase's event source of a disabled component: registrations go nowhere. */
public final class DisabledEventSource implements EventSource {
    @Override
    public void register(EventHandler handler) {
    }
}

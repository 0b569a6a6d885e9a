package analytics;

import java.util.ArrayList;
import java.util.List;

import events.DisabledEventSource;
import events.EventHandler;
import events.EventSource;

/** Stand-in for Firebase Analytics' deferred event source: the source, and the handlers kept while it is disabled. */
public final class DeferredEventSource {
    public EventSource source = new DisabledEventSource();
    public final List<EventHandler> pendingHandlers = new ArrayList<>();
}

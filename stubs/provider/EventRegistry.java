package provider;

import concurrent.Producer;

/** Stand-in for Firebase components' deferred provider: runs the consumer once the value is there. */
public interface EventRegistry {
    void whenAvailable(Producer.Consumer consumer);
}

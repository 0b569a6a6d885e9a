package scheduling;

/** Stand-in for Firebase data transport's store clean-up job (the transport SDK, not rebuilt). */
public final class StoreJob {
    public interface Store {
        void cleanUp();
    }

    public final Store store;

    public StoreJob(Store store) {
        this.store = store;
    }
}

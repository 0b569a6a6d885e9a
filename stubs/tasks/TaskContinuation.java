package tasks;

/** Stand-in for Play services' Continuation under an obfuscated name. */
public interface TaskContinuation {
    Object then(Task task);
}

package o3;

/** Stand-in for Play services' Continuation under its obfuscated name. */
public interface a_2 {
    Object b(i_2 task);
}

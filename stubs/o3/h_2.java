package o3;

/** Stand-in for Play services' SuccessContinuation under its obfuscated name. */
public interface h_2 {
    i_2 p(Object value);
}

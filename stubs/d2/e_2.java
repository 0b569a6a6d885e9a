package d2;

/** Stand-in for Firebase data transport's Transformer under its obfuscated name. */
public interface e_2 {
    Object apply(Object value);
}

package d2;

/** Stand-in for Firebase data transport's Encoding under its obfuscated name. */
public final class b_2 {
    public final String name;

    public b_2(String name) {
        this.name = name;
    }
}

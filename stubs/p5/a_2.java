package p5;

/** Stand-in for Crashlytics' analytics event receiver under its obfuscated name: it hands events on to a. */
public final class a_2 {
    public r5.a_2 a;
}

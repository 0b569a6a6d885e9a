// Stand-in for AndroidX core's outlined API-29 check under its obfuscated name (i = nothing to do
// before a BlendModeColorFilter is made).
package a0;

public final class a0_2 {
    private a0_2() {
    }

    public static void i() {
    }
}

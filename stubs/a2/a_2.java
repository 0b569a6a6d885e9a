// Stand-in for Play Billing's ConsumeParams under its obfuscated name (a = the purchase token;
// a_3 = its Builder).
package a2;

public final class a_2 {
    public String a;

    public static final class a_3 {
    }
}

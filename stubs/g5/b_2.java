// Stand-in for Play Billing's API-call log entry under an obfuscated name: T(n) is the entry for
// call n (12 = endConnection).
package g5;

public final class b_2 {
    public final int call;

    private b_2(int call) {
        this.call = call;
    }

    public static b_2 T(int call) {
        return new b_2(call);
    }
}

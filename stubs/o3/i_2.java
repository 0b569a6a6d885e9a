package o3;

/** Stand-in for Play services' Task under its obfuscated name (k = isSuccessful, h = result, g = exception). */
public abstract class i_2 {
    public abstract boolean k();

    public abstract Object h();

    public abstract Exception g();
}

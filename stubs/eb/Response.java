package eb;

/** Stand-in for Retrofit's Response under the name that the download callback uses; e0_2 is one. */
public interface Response<T> {
    boolean isSuccessful();

    T body();
}

package eb;

/** Stand-in for Retrofit's Call under the name that the download callback uses; b_2 is one. */
public interface Call<T> {
}

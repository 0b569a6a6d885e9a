// Stand-in for Picasso's Transformation (com.squareup.picasso), which no registry here serves as a
// plain jar: the members the app calls.
package com.squareup.picasso;

import android.graphics.Bitmap;

public interface Transformation {
    Bitmap transform(Bitmap source);

    String key();
}

// Stand-in for Picasso (com.squareup.picasso), which no registry here serves as a plain jar: the
// members the app calls. Images load from files on the calling thread.
package com.squareup.picasso;

import java.io.File;

public class Picasso {
    private static final Picasso singleton = new Picasso();

    public static Picasso get() {
        return singleton;
    }

    public RequestCreator load(File file) {
        return new RequestCreator(file);
    }
}

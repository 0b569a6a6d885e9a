// Stand-in for Picasso's RequestCreator (com.squareup.picasso), which no registry here serves as a
// plain jar: decodes the file, applies the transformations and shows the result, or keeps the
// placeholder when the file cannot be decoded.
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RequestCreator {
    private final File file;
    private final List<Transformation> transformations = new ArrayList<>();
    private int placeholderResId;

    RequestCreator(File file) {
        this.file = file;
    }

    public RequestCreator transform(Transformation transformation) {
        transformations.add(transformation);
        return this;
    }

    public RequestCreator placeholder(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }

    public void into(ImageView target) {
        if (placeholderResId != 0) {
            target.setImageResource(placeholderResId);
        }
        Bitmap bitmap;
        try (FileInputStream in = new FileInputStream(file)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            bitmap = null;
        }
        if (bitmap == null) {
            return;
        }
        for (Transformation transformation : transformations) {
            bitmap = transformation.transform(bitmap);
        }
        target.setImageBitmap(bitmap);
    }
}

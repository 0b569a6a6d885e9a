/*
 * Picasso transformation that resizes an image to a set width less 100 pixels while keeping its
 * aspect ratio.
 */
package app.util;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

public final class WidthScaleTransformation implements Transformation {
    public final float desiredWidth;

    public WidthScaleTransformation(float desiredWidth) {
        this.desiredWidth = desiredWidth;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width = (int) desiredWidth - 100;
        // createScaledBitmap needs a positive width.
        if (width < 1) {
            width = 1;
        }
        // Height keeps the source ratio: desiredWidth 1180 on a 2000×1000 source gives width 1080
        // and height 540.
        int height = (int) (width * ((double) source.getHeight() / source.getWidth()));
        // Avoid passing 0 to createScaledBitmap.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, width, height > 0 ? height : 1, false);
        // The source is recycled only when a new bitmap was made, since createScaledBitmap may
        // hand back the source itself.
        if (scaledBitmap != source) {
            source.recycle();
        }
        return scaledBitmap;
    }

    @Override
    public String key() {
        // The key includes the width, so each width is cached separately.
        return "transformation desiredWidth" + desiredWidth;
    }
}

// Stand-in for the ImageMagick JNI port's magick.util.MagickBitmap (no registry serves that
// library): the image's pixels as an Android Bitmap.
package magick.util;

import android.graphics.Bitmap;

import magick.MagickImage;

public class MagickBitmap {

    public static Bitmap ToBitmap(MagickImage image) throws magick.MagickException {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = image.image.getRGB(0, 0, width, height, null, 0, width);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}

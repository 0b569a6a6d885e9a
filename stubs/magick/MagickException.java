// Stand-in for the ImageMagick JNI port's magick.MagickException (no registry serves that library):
// the checked error its readers and writers throw.
package magick;

public class MagickException extends Exception {

    public MagickException(String message) {
        super(message);
    }
}

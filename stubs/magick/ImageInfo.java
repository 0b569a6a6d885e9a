// Stand-in for the ImageMagick JNI port's magick.ImageInfo (no registry serves that library): it
// names the file that a MagickImage reads or writes.
package magick;

public class ImageInfo {

    final String fileName;

    public ImageInfo(String fileName) throws MagickException {
        this.fileName = fileName;
    }
}

// Stand-in for the ImageMagick JNI port's magick.MagickImage (no registry serves that library),
// built on javax.imageio: it really reads (JPEG, PNG, BMP, GIF, TIFF, WBMP), scales and writes
// (JPEG, PNG, BMP, GIF, TIFF) images. A format with no writer here (WEBP, ICO, PDF...) is not
// written: writeImage answers false.
package magick;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

import javax.imageio.ImageIO;

public class MagickImage {

    public final BufferedImage image;
    String fileName;
    String imageFormat;

    public MagickImage(ImageInfo info) throws MagickException {
        this(read(info.fileName), info.fileName);
    }

    MagickImage(BufferedImage image, String fileName) {
        this.image = image;
        this.fileName = fileName;
    }

    static BufferedImage read(String fileName) throws MagickException {
        try {
            BufferedImage image = ImageIO.read(new File(fileName));
            if (image != null) {
                return image;
            }
        } catch (IOException | RuntimeException e) {
            throw new MagickException(fileName + ": " + e.getMessage());
        }
        throw new MagickException("no decode delegate for " + fileName);
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    /** The size in bytes of the image's file, as read (0 where there is none). */
    public long sizeBlob() {
        return new File(fileName).length();
    }

    /** ImageMagick's compression type for the next write; the JDK's writers use their own. */
    public void setCompression(int compression) throws MagickException {
    }

    public MagickImage scaleImage(int width, int height) throws MagickException {
        if (width < 1 || height < 1) {
            throw new MagickException("invalid size " + width + "x" + height);
        }
        BufferedImage scaled = new BufferedImage(width, height,
                image.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = scaled.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.drawImage(image, 0, 0, width, height, null);
        graphics.dispose();
        return new MagickImage(scaled, fileName);
    }

    public void setFileName(String fileName) throws MagickException {
        this.fileName = fileName;
    }

    public void setImageFormat(String imageFormat) throws MagickException {
        this.imageFormat = imageFormat;
    }

    /** Writes to the file name set on the image, else the info's, in the set format, else by extension. */
    public boolean writeImage(ImageInfo info) throws MagickException {
        String path = fileName != null ? fileName : info.fileName;
        String format = imageFormat != null ? imageFormat : path.substring(path.lastIndexOf('.') + 1);
        format = format.toLowerCase(Locale.ROOT);
        if (format.equals("jpg")) {
            format = "jpeg";
        } else if (format.equals("tif")) {
            format = "tiff";
        }
        BufferedImage output = image;
        // JPEG and BMP hold no alpha: the image is laid on white first.
        if ((format.equals("jpeg") || format.equals("bmp")) && image.getType() != BufferedImage.TYPE_INT_RGB) {
            output = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = output.createGraphics();
            graphics.drawImage(image, 0, 0, Color.WHITE, null);
            graphics.dispose();
        }
        try {
            return ImageIO.write(output, format, new File(path));
        } catch (IOException e) {
            throw new MagickException(path + ": " + e.getMessage());
        }
    }
}

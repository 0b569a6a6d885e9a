package ui;

import com.melviza.icon.ImageConverterApplication;

/**
 * Base of the format selection state: the application (its premium flag) and the options that
 * say whether a saved selection is checked again when the lists are shown.
 */
public class SelectionAdapter {
    public ImageConverterApplication application;
    public final Options options = new Options();

    public static final class Options {
        public boolean restoreSelection = true;
    }
}

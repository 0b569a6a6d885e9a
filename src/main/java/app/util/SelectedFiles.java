package app.util;

import java.io.File;
import java.util.ArrayList;

/**
 * The selection shared by the screens. The chosen files are one list that the screens of each
 * release name paths, files or filePaths; the chosen output formats are one list named items or
 * formats. extraPaths holds paths beyond a limit.
 */
public final class SelectedFiles {
    public static final ArrayList<String> paths = new ArrayList<>();
    public static final ArrayList<String> files = paths;
    public static final ArrayList<String> filePaths = paths;
    public static final ArrayList<String> extraPaths = new ArrayList<>();
    public static final ArrayList<String> items = new ArrayList<>();
    public static final ArrayList<String> formats = items;

    private SelectedFiles() {
    }

    public static String getFileName(String path) {
        return new File(path).getName();
    }
}

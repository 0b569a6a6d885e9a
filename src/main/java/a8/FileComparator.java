package a8;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the converted files newest first, by last modification time.
 */
public final class FileComparator implements Comparator<File> {

    @Override
    public final int compare(File first, File second) {
        return Long.compare(second.lastModified(), first.lastModified());
    }
}

/*
 * Helpers for two jobs: building a popup alert over a FragmentActivity, and working with file
 * paths and files. createAlertDialog blocks touches on the activity window and gives the popup's
 * OK button a DismissPopupListener, which lifts that block again; the caller must still show the
 * returned popup. The path helpers work on the last path segment, while deleteRecursively removes
 * a file or a whole directory tree.
 */
package app.util;

import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melviza.icon.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class DialogAndFileUtils {

    /**
     * Dedupes through a HashSet, so the result does not keep the input order; filterFiles keeps
     * order instead.
     */
    public static ArrayList<String> removeDuplicates(ArrayList<String> list) {
        ArrayList<String> result = new ArrayList<>();
        Set<String> set = new HashSet<>();
        set.addAll(list);
        result.addAll(set);
        return result;
    }

    /** Keeps the picked paths in order, without the ones that did not resolve and without repeats. */
    public static ArrayList<String> filterFiles(ArrayList<String> paths) {
        ArrayList<String> result = new ArrayList<>();
        for (String path : paths) {
            if (path != null && !result.contains(path)) result.add(path);
        }
        return result;
    }

    public static PopupWindow createAlertDialog(String dialogMessage, FragmentActivity activity, String headerText) {
        // Makes the activity ignore touches while the popup is up; DismissPopupListener clears
        // this flag when OK is tapped, so the two must stay paired.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        PopupWindow popupWindow;
        View dialogView = View.inflate(activity, R.layout.layout_alert_dialog, null);
        ScreenMetrics screenMetrics = new ScreenMetrics(activity);
        boolean isTablet = activity.getResources().getBoolean(R.bool.isTablet);

        // Width is a share of the screen width in pixels: on a 1080 px wide phone 0.9 gives 972
        // px, while tablets get 0.35 of the width.
        if (!isTablet) {
            popupWindow = new PopupWindow(dialogView, (int) (screenMetrics.width * 0.9), LinearLayout.LayoutParams.WRAP_CONTENT, false);
        } else {
            popupWindow = new PopupWindow(dialogView, (int) (screenMetrics.width * 0.35), LinearLayout.LayoutParams.WRAP_CONTENT, false);
        }

        TextView header = dialogView.findViewById(R.id.dialogTitleTV);
        TextView dialogMessageView = dialogView.findViewById(R.id.dialogTextTV);
        TextView okButton = dialogView.findViewById(R.id.okTV);

        header.setText(headerText);
        dialogMessageView.setText(dialogMessage);
        okButton.setText(activity.getString(R.string.ok));

        okButton.setOnClickListener(new DismissPopupListener(popupWindow, activity));

        return popupWindow;
    }

    /**
     * Deletes depth-first so each directory is empty before its own delete; it returns false at
     * the first child that fails, leaving the rest in place, and also for null or a path that is
     * neither file nor directory.
     */
    public static boolean deleteRecursively(File file) {
        if (file != null && file.isDirectory()) {
            String[] children = file.list();
            // list() gives null when the directory cannot be read.
            if (children == null) return false;
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
            return file.delete();
        } else if (file != null && file.isFile()) {
            return file.delete();
        } else {
            return false;
        }
    }

    public static String getFileNameWithoutExtension(String sourcePath) {
        File f = new File(sourcePath);
        int i = f.getName().length() - 1;
        StringBuffer sb = new StringBuffer();
        // Walks back from the last character to the last dot; for photo.tar.gz it stops at index 9
        // and the result is photo.tar.
        while (i > 0) {
            if (f.getName().charAt(i) == '.')
                break;
            i--;
        }
        // Without a dot the whole name is kept.
        if (f.getName().indexOf('.') < 0) i = f.getName().length();

        for (int j = 0; j < i; j++) {
            sb.append(f.getName().charAt(j));
        }

        return sb.toString();
    }

    public static String getFileExtension(String path) {
        String filename = getFileName(path);
        // With no dot, lastIndexOf gives -1 and the whole name comes back: README becomes readme,
        // IMG.JPG becomes jpg.
        int dotposition = filename.lastIndexOf(".");
        return filename.substring(dotposition + 1, filename.length()).toLowerCase();
    }

    public static String getFileName(String sourcePath) {
        File sourceFile = new File(sourcePath);
        return sourceFile.getName();
    }

    public static String joinFileNames(ArrayList<String> sourcePaths) {
        StringBuilder fileNames = new StringBuilder();
        for (String path : sourcePaths) {
            File file = new File(path);
            // Every name, the last one included, ends with a newline.
            fileNames.append(file.getName()).append("\n");
        }
        return fileNames.toString();
    }

}

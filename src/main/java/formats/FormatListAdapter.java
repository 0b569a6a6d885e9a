package formats;

import android.util.SparseBooleanArray;

import java.util.ArrayList;

import ui.SelectionAdapter;

import app.util.SelectedFiles;

public final class FormatListAdapter extends SelectionAdapter {

    public ArrayList<String> names;
    public ArrayList<String> labels;
    public SparseBooleanArray nameChecked;
    public SparseBooleanArray labelChecked;


    // Formats list
    public final String[] commonFormats = {
            "JPEG",
            "JPG",
            "PNG",
            "PDF",
            "TIFF",
            "WEBP"
    };
    /**
     * None of the commonFormats entries appear here, so both lists can be shown side by side
     * without repeats.
     */
    public final String[] allFormats = {
            "AI",
            "ART",
            "AVS",
            "BMP",
            "BMP2",
            "BMP3",
            "CIN",
            "CIP",
            "CMYK",
            "CMYKA",
            "DCX",
            "DDS",
            "DIB",
            "DPX",
            "EPS",
            "EPS2",
            "EPS3",
            "FAX",
            "FITS",
            "GIF",
            "GIF87",
            "GRAY",
            "HDR",
            "HRZ",
            "INFO",
            "J2C",
            "JP2",
            "JPC",
            "MAT",
            "MNG",
            "MONO",
            "MPC",
            "MTV",
            "NETSCAPE",
            "OTB",
            "PAL",
            "PALM",
            "PAM",
            "PBM",
            "PCD",
            "PCDS",
            "PCL",
            "PCX",
            "PDB",
            "PFM",
            "PGM",
            "PICT",
            "PNG24",
            "PNG32",
            "PNG8",
            "PNM",
            "PPM",
            "PS",
            "PS2",
            "PS3",
            "PSB",
            "PSD",
            "PTIF",
            "RAS",
            "RGB",
            "RGBA",
            "SGI",
            "SUN",
            "SVG",
            "TGA",
            "UIL",
            "UYVY",
            "VICAR",
            "VIFF",
            "WBMP",
            "XBM",
            "XPM",
            "YCBCR",
            "YCBCRA",
            "YUV"
    };

    /**
     * isCommon selects names, otherwise labels; listIndex must be valid for whichever list is
     * used.
     */
    public final void updateSelection(int listIndex, boolean isCommon, boolean toAdd) {
        if (toAdd) {
            if (isCommon) {
                SelectedFiles.items.add(names.get(listIndex));
            } else {
                SelectedFiles.items.add(labels.get(listIndex));
            }
        } else {
            if (isCommon) {
                // Removes by value, so any other entry with the same text may be the one removed.
                SelectedFiles.items.remove(names.get(listIndex));
            } else {
                SelectedFiles.items.remove(labels.get(listIndex));
            }
        }
    }

    /**
     * Only ever sets entries to true, so stale marks from an earlier pass stay set. Does nothing
     * unless options.restoreSelection is set.
     */
    public final void markLabelSelections() {
        if (options.restoreSelection) {
            for (int i = 0; i < SelectedFiles.items.size(); i++) {
                // Every label equal to a selected item is checked, so duplicate labels are all
                // checked. The cost is items × labels comparisons.
                for (int j = 0; j < labels.size(); j++) {
                    if (SelectedFiles.items.get(i).equals(labels.get(j))) {
                        labelChecked.put(j, true);
                    }
                }
            }
        }
    }

    /**
     * Same as markLabelSelections, but matches against names and writes to nameChecked.
     */
    public final void markNameSelections() {
        if (options.restoreSelection) {
            for (int i = 0; i < SelectedFiles.items.size(); i++) {
                for (int j = 0; j < names.size(); j++) {
                    if ((SelectedFiles.items.get(i)).equals(names.get(j))) {
                        nameChecked.put(j, true);
                    }
                }
            }
        }
    }
}

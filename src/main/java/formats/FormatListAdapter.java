/*
 * Tracks which format names are chosen, keeping them in the shared SelectedFiles.items list.
 * updateSelection goes from a list position to that list: it adds or removes the name at that
 * index of commonList or otherList. markCommonSelections and markOtherSelections go the other way,
 * putting true into commonChecked or otherChecked for each position whose name appears in
 * SelectedFiles.items. They do this only when options.restoreSelection is set. The public lists
 * and checked arrays must be assigned before these methods run.
 */
package formats;

import android.util.SparseBooleanArray;

import java.util.ArrayList;

import ui.SelectionAdapter;

import app.util.SelectedFiles;

public final class FormatListAdapter extends SelectionAdapter {

    /**
     * Names shown in the common group; indexes given to updateSelection and keys written to
     * commonChecked are positions in this list.
     */
    public ArrayList<String> commonList;
    public ArrayList<String> otherList;
    /**
     * Keyed by position in commonList; the mark methods only ever put true, so no key is unchecked
     * here.
     */
    public SparseBooleanArray commonChecked;
    public SparseBooleanArray otherChecked;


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
     * Fixed names for the second group, kept apart from commonFormats.
     */
    public final String[] otherFormats = {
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
     * isCommon selects commonList, otherwise otherList; listIndex must be valid for whichever list
     * is used.
     */
    public final void updateSelection(int listIndex, boolean isCommon, boolean toAdd) {
        if (toAdd) {
            if (isCommon) {
                // The name is appended without checking whether it is already present.
                SelectedFiles.items.add(commonList.get(listIndex));
            } else {
                SelectedFiles.items.add(otherList.get(listIndex));
            }
        } else {
            if (isCommon) {
                // Removal is by value, so it matches on the name, not on the list position.
                SelectedFiles.items.remove(commonList.get(listIndex));
            } else {
                SelectedFiles.items.remove(otherList.get(listIndex));
            }
        }
    }

    public final void markOtherSelections() {
        // When restoreSelection is false, otherChecked is left exactly as it was.
        if (options.restoreSelection) {
            for (int i = 0; i < SelectedFiles.items.size(); i++) {
                // Every entry equal to a selected item is checked, so duplicate entries are all
                // checked. The cost is items × entries comparisons.
                for (int j = 0; j < otherList.size(); j++) {
                    if (SelectedFiles.items.get(i).equals(otherList.get(j))) {
                        otherChecked.put(j, true);
                    }
                }
            }
        }
    }

    /**
     * Same as markOtherSelections, but matches against commonList and writes to commonChecked.
     */
    public final void markCommonSelections() {
        // Example: with items ["PNG"] and commonList ["JPEG","PNG"], only key 1 is put as true.
        if (options.restoreSelection) {
            for (int i = 0; i < SelectedFiles.items.size(); i++) {
                for (int j = 0; j < commonList.size(); j++) {
                    if ((SelectedFiles.items.get(i)).equals(commonList.get(j))) {
                        commonChecked.put(j, true);
                    }
                }
            }
        }
    }
}

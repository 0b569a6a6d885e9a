/*
 * Holds the views of the details sheet for one converted file, so the sheet's code can reach each
 * button, the preview image and the name without looking them up again.
 */
package app.databinding;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

/**
 * View binding of layout bottom_sheet_image_details: the details sheet of one converted file.
 */
public final class ImageDetailsBinding {
    public final ConstraintLayout root;
    public final MaterialButton btnCancel;
    public final ImageButton btnClose;
    public final MaterialButton btnConvert;
    public final MaterialButton btnDelete;
    public final MaterialButton btnOpenToFile;
    public final MaterialButton btnShare;
    public final ImageView ivImage;
    public final TextView tvName;

    /**
     * Takes views that have already been found. This constructor does no lookup and no null check,
     * so the caller must pass the views from bottom_sheet_image_details in this order.
     */
    public ImageDetailsBinding(ConstraintLayout root, MaterialButton btnCancel, ImageButton btnClose,
                               MaterialButton btnConvert, MaterialButton btnDelete, MaterialButton btnOpenToFile,
                               MaterialButton btnShare, ImageView ivImage, TextView tvName) {
        // root is the sheet's top-level ConstraintLayout, and the other fields are views inside
        // it.
        this.root = root;
        this.btnCancel = btnCancel;
        this.btnClose = btnClose;
        this.btnConvert = btnConvert;
        this.btnDelete = btnDelete;
        this.btnOpenToFile = btnOpenToFile;
        this.btnShare = btnShare;
        this.ivImage = ivImage;
        this.tvName = tvName;
    }
}

package app.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * View binding of layout list_item_images: one row of the converted files list.
 */
public final class ImageItemBinding {
    public final ConstraintLayout root;
    public final ImageView image;
    public final TextView tvFormat;
    public final TextView tvName;

    public ImageItemBinding(ConstraintLayout root, ImageView image, TextView tvFormat, TextView tvName) {
        this.root = root;
        this.image = image;
        this.tvFormat = tvFormat;
        this.tvName = tvName;
    }
}

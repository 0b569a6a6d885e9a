/*
 * Recycler adapter that shows one row per file path: a thumbnail, the file name, and the text
 * after the name's last dot as the format. Thumbnails load through Picasso with a
 * WidthScaleTransformation of 400, except for paths ending in pdf, which get a fixed placeholder.
 * Each row gets a position-bound click listener and a Delete context-menu entry.
 */
package app.handlers;

import android.content.Context;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.content.res.AppCompatResources;

import app.databinding.ImageItemBinding;
import app.util.WidthScaleTransformation;

import com.melviza.icon.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public final class ImageListAdapter extends RecyclerView.Adapter {
    public final Context context;
    public final LayoutInflater inflater;
    public ArrayList<String> imagePaths;
    /**
     * Stays null with the two-argument constructor; row clicks then do nothing, because
     * ListItemClickListener checks for null before opening the sheet.
     */
    public ConvertedItemActions listener = null;

    public final class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        public final ImageItemBinding binding;

        public ImageViewHolder(ImageItemBinding binding) {
            super(binding.root);
            this.binding = binding;
            binding.root.setOnCreateContextMenuListener(this);
        }

        @Override
        public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // The adapter position is passed as the item's group id, so a menu handler can tell
            // from the group which row opened the menu.
            menu.add(this.getAdapterPosition(), v.getId(), 0, "Delete");
        }
    }

    @Override
    public final int getItemCount() {
        return imagePaths.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageItemBinding rowBinding = ((ImageViewHolder) holder).binding;
        // A new listener is made on each bind, so the captured position matches the row's current
        // data.
        rowBinding.root.setOnClickListener(new ListItemClickListener(this, position));
        File imageFile = new File(imagePaths.get(position));

        // Only the ending is tested, and case-sensitively, so a name like report.PDF goes to
        // Picasso.
        if(imageFile.getAbsolutePath().endsWith("pdf")) {
            rowBinding.image.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.img_placeholder_pdf));
        } else {
            Picasso.get()
                    .load(imageFile)
                    .transform(new WidthScaleTransformation(400f))
                    .placeholder(R.drawable.img_placeholder)
                    .into(rowBinding.image);
        }

        String title = imageFile.getName();
        rowBinding.tvName.setText(title);
        // lastIndexOf returns -1 when there is no dot, so +1 starts the substring at 0 and the
        // whole name shows as the format; photo.jpg gives jpg.
        String ext = title.substring(title.lastIndexOf(".") + 1);
        rowBinding.tvFormat.setText(ext);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_images, parent, false);
        // i tracks the id being checked, so the exception below can name the first view missing
        // from the inflated layout.
        int i = R.id.image;
        ImageView imageView = ViewBindings.findChildViewById(view, R.id.image);
        if (imageView != null) {
            i = R.id.tvFormat;
            TextView tvFormat = ViewBindings.findChildViewById(view, R.id.tvFormat);
            if (tvFormat != null) {
                i = R.id.tvName;
                TextView tvName = ViewBindings.findChildViewById(view, R.id.tvName);
                if (tvName != null) {
                    return new ImageViewHolder(new ImageItemBinding((ConstraintLayout) view, imageView, tvFormat, tvName));
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public ImageListAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imagePaths = imagePaths;
    }

    public ImageListAdapter(Context context, ConvertedItemActions listener, ArrayList<String> imagePaths) {
        this.context = context;
        this.listener = listener;
        this.inflater = LayoutInflater.from(context);
        this.imagePaths = imagePaths;
    }
}

/*
 * Bottom sheet that shows one converted file: a preview, its name, and buttons for delete, open,
 * share, convert, cancel and close. onCreateView inflates the layout and builds the binding.
 * onViewCreated then uses that binding to fill the preview and give each button its listener.
 * Paths ending in pdf show a fixed placeholder bitmap, and other files load through Picasso. The
 * delete button starts the confirmation in ActionClickListener, whose confirm step reads this
 * sheet's filePath and fragment fields.
 */
package app.handlers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.melviza.icon.R;
import com.melviza.icon.ui.bottom_nav.converted.ConvertedFragment;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.databinding.ImageDetailsBinding;
import app.model.ConverterState;
import app.ui.click.ClickListener;
import app.util.WidthScaleTransformation;

import java.io.File;

public final class ImageDetailsSheet extends BottomSheetDialogFragment {

    /**
     * Marker type, with no methods, for the object that opened the sheet. The constructor accepts
     * only a ConvertedFragment, so code that reads fragment can cast it back.
     */
    public interface SheetHost {
    }

    /**
     * Context given at construction; it is used to decode the PDF placeholder.
     */
    public final Context context;

    /**
     * Path of the shown file. It drives the preview and the name text and, after confirmation, the
     * deletion.
     */
    public final String filePath;

    public final ConverterState converterState;

    public final SheetHost fragment;
    /**
     * Null until onCreateView succeeds; onViewCreated relies on it being set.
     */
    public ImageDetailsBinding binding;

    public ImageDetailsSheet(Context context, String filePath,
                             ConverterState converterState, ConvertedFragment fragment) {
        this.context = context;
        this.filePath = filePath;
        this.converterState = converterState;
        this.fragment = fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.bottom_sheet_image_details,
                container, false);
        // i holds the ID of the view currently being looked up, so a failed lookup can name it. If
        // btnConvert is missing, for example, the checks stop there and the message ends with
        // btnConvert's resource name.
        int i = R.id.btnCancel;
        MaterialButton btnCancel = ViewBindings.findChildViewById(inflate, R.id.btnCancel);
        if (btnCancel != null) {
            i = R.id.btnClose;
            ImageButton btnClose = ViewBindings.findChildViewById(inflate, R.id.btnClose);
            if (btnClose != null) {
                i = R.id.btnConvert;
                MaterialButton btnConvert = ViewBindings.findChildViewById(inflate, R.id.btnConvert);
                if (btnConvert != null) {
                    i = R.id.btnDelete;
                    MaterialButton btnDelete = ViewBindings.findChildViewById(inflate, R.id.btnDelete);
                    if (btnDelete != null) {
                        i = R.id.btnOpenToFile;
                        MaterialButton btnOpenToFile = ViewBindings.findChildViewById(inflate, R.id.btnOpenToFile);
                        if (btnOpenToFile != null) {
                            i = R.id.btnShare;
                            MaterialButton btnShare = ViewBindings.findChildViewById(inflate, R.id.btnShare);
                            if (btnShare != null) {
                                i = R.id.ivImage;
                                ImageView ivImage = ViewBindings.findChildViewById(inflate, R.id.ivImage);
                                if (ivImage != null) {
                                    i = R.id.materialCardView;
                                    // The card view must exist too, or the layout is rejected with
                                    // its ID.
                                    MaterialCardView materialCardView = ViewBindings.findChildViewById(inflate,
                                            R.id.materialCardView);
                                    if (materialCardView != null) {
                                        i = R.id.tvName;
                                        TextView tvName = ViewBindings.findChildViewById(inflate, R.id.tvName);
                                        if (tvName != null) {
                                            // Reached only when every lookup above returned
                                            // non-null. The root is cast to ConstraintLayout, so
                                            // the layout's root element must be one.
                                            binding = new ImageDetailsBinding((ConstraintLayout)
                                                    inflate, btnCancel, btnClose, btnConvert, btnDelete,
                                                    btnOpenToFile, btnShare, ivImage, tvName);
                                            return inflate;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any missing view ends here, and i names the first one missing in lookup order.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Cancel uses ConvertAgainClickListener with code 0, and the convert button below uses it
        // with code 1.
        binding.btnClose.setOnClickListener(new ConvertClickDelegate(this));
        binding.btnCancel.setOnClickListener(new ConvertAgainClickListener(this, 0));
        File file = new File(filePath);
        // The test checks only the end of the path and is case-sensitive: "scan.pdf" gets the
        // placeholder, while "scan.PDF" goes to Picasso.
        if (file.getAbsolutePath().endsWith("pdf")) {
            Bitmap placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_placeholder_pdf);
            binding.ivImage.setImageBitmap(placeholder);
        } else {
            // Picasso loads the file off the main thread, applies WidthScaleTransformation with
            // 400f, and shows img_placeholder until the image arrives.
            RequestCreator load = Picasso.get().load(file);
            RequestCreator transformed = load.transform(new WidthScaleTransformation(400f));
            transformed.placeholder(R.drawable.img_placeholder).into(binding.ivImage);
        }
        binding.tvName.setText(file.getName());
        // Code 1 makes ActionClickListener open the delete confirmation for this sheet.
        binding.btnDelete.setOnClickListener(new ActionClickListener(1, this));
        binding.btnOpenToFile.setOnClickListener(new ClickListener(3, this));
        binding.btnShare.setOnClickListener(new com.google.android.material.datepicker.ShareCameraClickListener(4, this));
        binding.btnConvert.setOnClickListener(new ConvertAgainClickListener(this, 1));
    }


}

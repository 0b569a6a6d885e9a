/*
 * Holds the title, text, seek bar and container views of one seek-bar row, each looked up once by
 * id when the holder is created.
 */
package app.ui.holder;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.melviza.icon.R;

public final class SeekBarViewHolder extends RecyclerView.ViewHolder {

    public final SeekBar seekBar;

    public final TextView titleView;

    public final TextView textView;

    public final ConstraintLayout container;

    /**
     * A lookup yields null if the inflated row has no view with that id.
     */
    public SeekBarViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.titleSeekBarTV);
        textView = itemView.findViewById(R.id.textSeekBarTV);
        seekBar = itemView.findViewById(R.id.seekSeekBarSB);
        container = itemView.findViewById(R.id.mainSeekBarConstraintCL);
    }
}

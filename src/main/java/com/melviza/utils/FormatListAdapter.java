/*
 * RecyclerView adapter that shows one checkbox per image format name and tracks which ones the
 * user has ticked. The constructor fills mList with the 12 popular formats in their fixed order,
 * then the remaining formats in alphabetical order, all unselected. Each row's checkbox writes
 * into the Model at its position, checkedAll and uncheckedAll set every Model at once, and
 * getSelectedImageCount and getSelecedFormatList read the selections back in list order.
 */
package com.melviza.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.melviza.icon.R;
import com.melviza.model.Model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FormatListAdapter extends RecyclerView.Adapter<FormatListAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private CheckBox select;

        public ViewHolder(View itemView) {
            super(itemView);
            select = itemView.findViewById(R.id.select_format);
        }
    }

    private static Context context;

    private String[] formatLists = {"jpc", "avs", "cmyk", "dcx", "dib", "gif87", "gray", "mng", "mtv",
            "netscape", "pbm", "pcx", "pgm", "pict", "pnm", "ppm", "rgb", "rgba", "sgi", "sun", "uil",
            "uyvy", "viff", "xpm", "yuv", "pam", "ras", "hdr", "fits", "dds", "pal", "h", "svg", "eps", "art",
            "cin", "cip", "dpx", "fax", "hrz", "info", "mat", "mono", "mpc", "otb", "palm", "pcd", "pcl", "pdb",
            "ps", "ps2", "ps3", "vicar", "wbmp", "xbm", "ycbcr", "bmp2", "bmp3", "cmyka", "eps2", "eps3", "j2c",
            "pcds", "pfm", "png8", "png24", "png32", "psb", "ptif", "ycbcra"};

    String[] popularFormats = {"jpg", "jpeg", "png", "bmp", "gif", "jp2", "pdf", "tif", "webp", "psd", "tga", "ai"};

    /**
     * Order here is adapter position: popular formats occupy the first 12 positions.
     */
    List<Model> mList = new ArrayList<Model>();

    public FormatListAdapter(Context context) {
        this.context = context;
        for (int i = 0; i < popularFormats.length; i++) {
            Model model = new Model(popularFormats[i], false);
            mList.add(model);
        }

        // Sorts this instance's array in place by string order, so digits compare as characters:
        // png24, png32, png8 end up in that order.
        Arrays.sort(formatLists);
        for (int i = 0; i < formatLists.length; i++) {
            Model model = new Model(formatLists[i], false);
            mList.add(model);
        }
    }

    /**
     * notifyDataSetChanged makes the visible rows rebind so their checkboxes show the new state.
     */
    public void checkedAll() {
        for (Model model : mList) {
            model.setSelected(true);
        }
        notifyDataSetChanged();
    }

    public void uncheckedAll() {
        for (Model model : mList) {
            model.setSelected(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public FormatListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.format_items, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Text and checked state are set on every bind because holders are recycled; a reused row
        // would otherwise keep the previous item's tick.
        holder.select.setText(mList.get(position).getFormat());
        holder.select.setChecked(mList.get(position).isSelected());
        // The tag holds the same Model object as mList.get(position), so both updates in the click
        // handler touch one Model.
        holder.select.setTag(mList.get(position));

        holder.select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                Model model = (Model) cb.getTag();
                model.setSelected(cb.isSelected());
                // The checkbox's checked state after the click is the value left in the Model and
                // later read by the counting and listing methods.
                mList.get(position).setSelected(cb.isChecked());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * After checkedAll this equals getItemCount, and after uncheckedAll it is 0.
     */
    public int getSelectedImageCount() {
        int count = 0;
        for (Model model : mList) {
            if (model.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds a new list on each call, with names in display order: selected popular formats first,
     * then selected sorted ones.
     */
    public ArrayList<String> getSelecedFormatList() {
        ArrayList<String> list = new ArrayList<String>();
        for (Model model : mList) {
            if (model.isSelected()) {
                list.add(model.getFormat());
            }
        }
        return list;
    }
}

/*
 * Backs a grid of format checkboxes, with one Model per format holding its name and a selected
 * flag. The list holds the popular formats first in their given order, then the remaining formats
 * sorted alphabetically. Row clicks and the bulk checkedAll and uncheckedAll write into the
 * models, and callers read the result through getSelectedImageCount and getSelecedFormatList.
 */
package com.melviza.icon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FormatListAdapter extends RecyclerView.Adapter<FormatListAdapter.ViewHolder>{

    List<Model> mList;
    private static Context context;
    /**
     * Sorted in place by the constructor before being appended after popularFormats.
     */
    private String[] formatLists = new String[]{"jpe", "jpc", "avs", "cmyk", "dcx", "dib", "gif87", "gray", "mng", "mtv", "netscape", "pbm", "pcx", "pgm", "pict", "pnm", "ppm", "rgb", "rgba", "sgi", "sun", "uil", "uyvy", "viff", "xpm", "yuv","pam","ras","hdr","fits","dds","pal","bw","h","raw","svg","eps","aai","art","cin","cip","dpx","fax","hrz","info","mat","mono","mpc","otb","palm","pcd","pcl","pdb","ps","ps2","ps3","vicar","wbmp","xbm","ycbcr"};
    String [] popularFormats = new String[]{"jpg", "jpeg", "png", "bmp", "gif" , "jp2", "pdf", "tif", "tiff", "webp", "psd", "tga", "ai", "html","txt"};//For Top of ListView

    public FormatListAdapter(Context ctx) {
        mList = new ArrayList<Model>();
        context = ctx;
        for (int i = 0; i < popularFormats.length; i++) {

            Model model = new Model(popularFormats[i], false);
            mList.add(model);
        }
        Arrays.sort(formatLists);
        for (int i = 0; i < formatLists.length; i++) {

            Model model = new Model(formatLists[i], false);
            mList.add(model);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private CheckBox select;

        public ViewHolder(View itemView) {
            super(itemView);

            select = itemView.findViewById(R.id.checkbox);
        }

    }



    /**
     * notifyDataSetChanged rebinds every row so visible boxes pick up the new flags.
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
    public FormatListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // create a new view
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.format_row, viewGroup, false);

        ViewHolder vh = new ViewHolder(view);

        return vh;

    }


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        //각 위치에 있는 listview data set binding 하기
        viewHolder.select.setText(mList.get(i).getFormat());
        viewHolder.select.setChecked(mList.get(i).isSelected());
        viewHolder.select.setTag(mList.get(i));

        //Checkbox Events
        viewHolder.select.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v ;
                Model m = (Model) cb.getTag();

                // Both writes reach the same Model for this position; the second, from isChecked,
                // is the value that stays.
                m.setSelected(cb.isSelected());
                mList.get(i).setSelected(cb.isChecked());
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Counts selected formats, not images; e.g. png and gif checked gives 2.
     */
    public int getSelectedImageCount() {
        int count = 0;
        for (Model model : mList) {
            if (model.isSelected()) {
                count += 1;
            }
        }
        return count;
    }
    /**
     * Names come back in list order, so with gif and png checked the result is [png, gif], since
     * png comes first among the popular formats.
     */
    public ArrayList<String> getSelecedFormatList() {
        ArrayList<String> list = new ArrayList<>();
        for (Model model : mList) {
            if (model.isSelected()) {
                list.add(model.getFormat());            }
        }
        return list;
    }
}

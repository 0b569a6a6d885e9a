/*
 * BaseAdapter for a navigation drawer list that pairs the title at each index with the icon
 * resource at the same index. getCount follows the title list, so the icon list must be at least
 * as long.
 */
package com.melviza.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melviza.icon.R;

import java.util.ArrayList;

public class MenuListAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> mTitle;
    ArrayList<Integer> mIcon;
    LayoutInflater inflater;

    public MenuListAdapter(Context context, ArrayList<String> title, ArrayList<Integer> icon) {
        this.context = context;
        this.mTitle = title;
        this.mIcon = icon;
    }

    @Override
    public int getCount() {
        return mTitle.size();
    }

    @Override
    public Object getItem(int position) {
        return mTitle.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // attachToRoot is false because the list view adds the row itself; the parent is passed
        // only so the row gets its layout parameters.
        itemView = inflater.inflate(R.layout.drawer_list_item, parent, false);
        TextView title = itemView.findViewById(R.id.title);
        ImageView icon = itemView.findViewById(R.id.icon);

        title.setText(mTitle.get(position));
        // mIcon holds drawable resource ids, not images.
        icon.setImageResource(mIcon.get(position));
        return itemView;
    }
}

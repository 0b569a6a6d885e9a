package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/** Rows of the drawer screen's file list: one file name per selected file. */
public final class FileListAdapter extends BaseAdapter {
    public final Context context;
    public final ArrayList<String> fileList;

    public FileListAdapter(Context context, ArrayList<String> fileList) {
        this.context = context;
        this.fileList = fileList;
    }

    @Override
    public int getCount() {
        return fileList.size();
    }

    @Override
    public Object getItem(int position) {
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // SwipeMenuAdapter hands back the row's own view to rebind, so a given view is reused.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        row.setPadding(32, 40, 32, 40);
        row.setTextColor(0xFF212121);
        row.setText(new File(fileList.get(position)).getName());
        return row;
    }
}

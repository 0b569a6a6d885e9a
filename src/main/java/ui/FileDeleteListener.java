package ui;

import com.baoyz.swipemenulistview.SwipeMenuListView;

/** The swipe menu's click handler: SwipeMenuView removes the row from this fragment's list. */
public final class FileDeleteListener implements SwipeMenuListView.OnMenuItemClickListener {
    public final FileListFragment fragment;

    public FileDeleteListener(FileListFragment fragment) {
        this.fragment = fragment;
    }
}

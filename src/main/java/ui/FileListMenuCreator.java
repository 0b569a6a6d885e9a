package ui;

import com.baoyz.swipemenulistview.SwipeMenuListView;

/** The file list's swipe menu: SwipeMenuAdapter builds its "delete" item from this fragment. */
public final class FileListMenuCreator implements SwipeMenuListView.SwipeMenuCreator {
    public final FileListFragment fragment;

    public FileListMenuCreator(FileListFragment fragment) {
        this.fragment = fragment;
    }
}

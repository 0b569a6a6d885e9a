package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;

/** Stand-in for AppCompat's PopupMenu: the framework's PopupMenu under AppCompat's name. */
public class PopupMenu extends android.widget.PopupMenu {
    public interface OnMenuItemClickListener extends android.widget.PopupMenu.OnMenuItemClickListener {
    }

    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }
}

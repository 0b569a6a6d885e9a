/*
 * Lays out a swipe menu as a row of tappable cells and handles their clicks. The constructor makes
 * one vertical LinearLayout per menu item and uses its index as the view id, and onClick reads
 * that id back to know which item was tapped. Before any click, setLayout must supply the owning
 * SwipeMenuLayout and setPosition the list row, since onClick reads both. Tapping the first item
 * deletes that row's file entry and refreshes the file list, and any accepted tap then closes the
 * list's open menu.
 */
package com.baoyz.swipemenulistview;

import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import adapters.FileListAdapter;
import ui.FileDeleteListener;
import ui.FileListFragment;

import app.util.SelectedFiles;

 public final class SwipeMenuView extends LinearLayout implements View.OnClickListener { 
  public OnSwipeItemClickListener onItemClickListener;
  public SwipeMenuLayout mLayout; 
  public int position; 
    
   public SwipeMenuView(SwipeMenu menu) { 
       super(menu.context); 
       int i = 0; 
       Iterator iterator = ((ArrayList<SwipeMenuItem>) menu.items).iterator(); 
       do
       { 
           if(!iterator.hasNext()) 
               return; 
           SwipeMenuItem swipemenuitem = (SwipeMenuItem)iterator.next();
           // Width comes from the item; the height matches the parent.
           LayoutParams layoutparams = new LayoutParams(swipemenuitem.width, 
          LayoutParams.MATCH_PARENT); 
           LinearLayout linearlayout = new LinearLayout(getContext()); 
           int j = i + 1; 
           // Ids count up from 0 in menu order, so the first item gets id 0, which onClick treats
           // as delete.
           linearlayout.setId(i); 
           linearlayout.setGravity(Gravity.CENTER); 
           linearlayout.setOrientation(LinearLayout.VERTICAL); 
           linearlayout.setLayoutParams(layoutparams); 
           linearlayout.setBackgroundDrawable(swipemenuitem.background);
           linearlayout.setOnClickListener(this); 
           addView(linearlayout); 
           if(swipemenuitem.icon != null) 
           { 
               ImageView imageview = new ImageView(getContext()); 
               imageview.setImageDrawable(swipemenuitem.icon); 
               linearlayout.addView(imageview); 
           } 
           if(!TextUtils.isEmpty(null)) 
           { 
               TextView textview = new TextView(getContext()); 
               textview.setText(null); 
               textview.setGravity(Gravity.CENTER); 
               textview.setTextSize(0); 
               textview.setTextColor(0); 
               linearlayout.addView(textview); 
           } 
           i = j; 
       } while(true); 
   } 

   public int getPosition() { 
      return position; 
  } 
    
   public OnSwipeItemClickListener getOnSwipeItemClickListener() { 
      return onItemClickListener; 
  } 
    
   @Override
   public void onClick(View view) { 
       // Taps are ignored while no listener is set or the layout is still moving; mLayout must
       // already be set here or this line throws.
       if(onItemClickListener != null && mLayout.isIdle()) {
           int index = view.getId();
           // The listener must be a SwipeMenuAdapterHost; its list view holds both the menu click
           // listener and the currently open layout.
           SwipeMenuListView listView = ((SwipeMenuListView.SwipeMenuAdapterHost) onItemClickListener).listView;
           if (listView.onMenuItemClickListener != null) {
               int itemPosition = getPosition();
               FileDeleteListener listener = (FileDeleteListener) listView.onMenuItemClickListener;
               // the first menu item deletes the row
               if (index == 0) {
                   // Any exception, such as a position past the end of a list, is printed and
                   // swallowed, which also skips refreshFiles.
                   try {
                       ArrayList<String> files = SelectedFiles.files;
                       int size = files.size();
                       FileListFragment fragment = listener.fragment;
                       // The row is removed only while SelectedFiles.files holds entries; if row 2
                       // was tapped, entry 2 leaves the adapter's fileList and, when that list is
                       // not empty, SelectedFiles.filePaths, and the list redraws.
                       if (size > 0) {
                           FileListAdapter adapter = fragment.fileAdapter;
                           adapter.fileList.remove(itemPosition);
                           adapter.notifyDataSetChanged();
                           ArrayList<String> paths = SelectedFiles.filePaths;
                           if (paths.size() > 0) {
                               paths.remove(itemPosition);
                           }
                           Log.e("filelist", "--" + files.size());
                       }
                       fragment.refreshFiles();
                   } catch (Exception e) {
                       e.printStackTrace();
                   }
               }
           }
           // This runs for every accepted tap, whether or not the delete branch ran.
           SwipeMenuLayout openLayout = listView.openLayout;
           if (openLayout != null) {
               openLayout.closeMenu();
           }
       }
   } 
    
   public void setLayout(SwipeMenuLayout swipelayout) { 
      mLayout = swipelayout; 
  } 
    
   public void setOnSwipeItemClickListener(OnSwipeItemClickListener onswipeitemclicklistener) { 
      onItemClickListener = onswipeitemclicklistener; 
  } 
    
   public void setPosition(int i) { 
      position = i; 
  } 
    
   public static interface OnSwipeItemClickListener { 
	}

}

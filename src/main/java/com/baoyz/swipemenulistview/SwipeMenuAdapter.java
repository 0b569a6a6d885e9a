/*
 * Presents a wrapped ListAdapter to a SwipeMenuListView: data and observer calls go straight to
 * the wrapped adapter, and only getView adds work. For a fresh row it takes the content view from
 * the wrapped adapter, builds a one-item delete menu from the owning list's menu creator and its
 * fragment, and joins both in a SwipeMenuLayout. For a recycled row it shuts any open menu and
 * rebinds the content in place. The adapter registers itself as the click listener of each menu
 * view it creates.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import android.app.Activity;

import com.melviza.icon.R;

import ui.FileListFragment;
import ui.FileListMenuCreator;

/**
 * Wraps a ListAdapter. Data calls are forwarded unchanged, and each row view is wrapped in a
 * SwipeMenuLayout together with a swipe menu.
 */
public class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuView.OnSwipeItemClickListener {

	public final ListAdapter adapter;
	public final Context context;

	@Override
	public boolean areAllItemsEnabled() {
		return adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position) {
		return adapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds() {
		return adapter.hasStableIds();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwipeMenuLayout layout;
		// A null convertView means there is no row to recycle, so a whole new layout is built;
		// otherwise the passed view is a SwipeMenuLayout made earlier by this method.
		if (convertView == null) {
			View contentView = adapter.getView(position, convertView, parent);
			SwipeMenu menu = new SwipeMenu(context);
			adapter.getItemViewType(position);
			SwipeMenuListView owner = ((SwipeMenuListView.SwipeMenuAdapterHost) this).listView;
			// Without a menu creator the menu stays empty and the row swipes open onto nothing.
			if (owner.menuCreator != null) {
				// create "delete" item
				FileListFragment fragment = ((FileListMenuCreator) owner.menuCreator).fragment;
				Activity activity = fragment.getActivity();
				fragment.swipeItem = new SwipeMenuItem(activity);

				Drawable myDrawable = activity.getResources()
						.getDrawable(R.drawable.swipe_button_selector);
				fragment.swipeItem.background = myDrawable;

				// set item width
				if (fragment.minDimension <= fragment.screenMetrics.getDensityPixels()) {
					fragment.getActivity().setRequestedOrientation(
							ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					int width = (int) (fragment.getResources().getDisplayMetrics().densityDpi / 160f * 110);
					fragment.swipeItem.width = width;
				} else {
					fragment.getActivity().setRequestedOrientation(
							ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					int width = (int) (fragment.getResources().getDisplayMetrics().densityDpi / 160f * 150);
					fragment.swipeItem.width = width;
				}
				// set a icon
				Drawable myDrawable2 = fragment.swipeItem.context.getResources().getDrawable(
						R.drawable.ic_action_clear);
				fragment.swipeItem.icon = myDrawable2;
				// add to menu
				menu.items.add(fragment.swipeItem);
			}

			SwipeMenuView menuView = new SwipeMenuView(menu);
			menuView.setOnSwipeItemClickListener(this);
			// The parent must be a SwipeMenuListView or this cast throws; its interpolators drive
			// the menu's open and close animations.
			SwipeMenuListView listView = (SwipeMenuListView) parent;
		
			layout = new SwipeMenuLayout(contentView, menuView,
					listView.getCloseInterpolator(),
					listView.getOpenInterpolator());
			layout.setPosition(position);
		} else {
			layout = (SwipeMenuLayout) convertView;
			// close a menu left open before the row is reused
			if (layout.closeScroller.scroller.computeScrollOffset()) {
				layout.closeScroller.scroller.abortAnimation();
			}
			if (layout.state == SwipeMenuLayout.STATE_OPEN) {
				layout.state = SwipeMenuLayout.STATE_CLOSE;
				layout.swipe(0);
			}
			layout.setPosition(position);
			// The return value is ignored, so the wrapped adapter must bind into the content view
			// it is given rather than build a new one.
			adapter.getView(position, layout.getContentView(), parent);
		}
		return layout;
	}

	@Override
	public int getItemViewType(int position) {
		return adapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount() {
		return adapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return adapter.isEmpty();
	}

	@Override
	public ListAdapter getWrappedAdapter() {
		return adapter;
	}

	public SwipeMenuAdapter(Context context, ListAdapter adapter) {
		super();
		this.adapter = adapter;
		this.context = context;
	}
}

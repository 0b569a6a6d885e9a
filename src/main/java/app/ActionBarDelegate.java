/*
 * Defines the surface an action-bar implementation provides to its host: title, navigation icon,
 * background, custom view, show/hide animation, menu state and key handling. Callers reach the
 * concrete bar only through these methods. Optional features have defaults that report false,
 * return null or do nothing, so a subclass overrides only what it supports. It also nests a
 * back-press callback and a layout-params type that gives child views a gravity on top of margins.
 */
package app;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import actionmode.ActionModeController;
import menu.ModeCallback;
import res.Styleable;

public abstract class ActionBarDelegate {
    public abstract Context getContext();
    public abstract int getDisplayOptions();
    public abstract void dismissPopups();

    public boolean isNavigationVisible() { return false; }

    public abstract void setCustomView(boolean enabled);

    public boolean isOverflowShowing() { return false; }

    /**
     * Returns null by default, so callers must handle the case where no action mode controller is
     * started.
     */
    public ActionModeController startActionMode(ModeCallback callback) { return null; }

    public boolean isTitleEnabled() { return false; }

    public abstract void setTitle(CharSequence title);

    public abstract void setNavigationIcon(int resId);

    public abstract void setBackgroundDrawable(Drawable drawable);

    public abstract void setHomeAsUp(boolean enabled);

    public abstract void setShowHideAnimation(boolean enabled);

    public abstract boolean hasMenu();

    public abstract void invalidateMenu();

    public abstract boolean performKeyAction(int keyCode, KeyEvent keyEvent);

    public boolean onKeyShortcut(KeyEvent keyEvent) { return false; }

    public void onConfigurationChanged() {}

    public interface OnBackListener {
        void onBack();
    }

    /**
     * Margin layout params plus a gravity, where 0 means no gravity was given.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int gravity = 0;

        public LayoutParams(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
            // The first entry of Styleable.LAYOUT_ATTRS is read as the gravity, defaulting to 0.
            // The array is then recycled, because TypedArray instances are pooled and must not be
            // used afterwards.
            TypedArray attributes = context.obtainStyledAttributes(attributeSet, Styleable.LAYOUT_ATTRS);
            this.gravity = attributes.getInt(0, 0);
            attributes.recycle();
        }

        public LayoutParams() {
            // Defaults to wrapping content in both directions, aligned to the start edge and
            // centred vertically.
            super(WRAP_CONTENT, WRAP_CONTENT);
            this.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        }

        public LayoutParams(LayoutParams layoutParams) {
            super(layoutParams);
            this.gravity = layoutParams.gravity;
        }

        /**
         * Only the size comes from a generic ViewGroup.LayoutParams, which has no margins or
         * gravity, so gravity keeps its field value of 0.
         */
        public LayoutParams(ViewGroup.LayoutParams layoutParams) {
            super(layoutParams);
        }
    }
}

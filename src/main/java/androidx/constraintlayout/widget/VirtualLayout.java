/*
 * Base for helper views that can push their own visibility and elevation onto the views they
 * reference inside a ConstraintLayout. init turns each behavior on from the styled attributes, and
 * onAttachedToWindow applies them once the helper is attached. The setElevation and setVisibility
 * overrides call applyLayoutFeatures after each change. Subclasses get measuring through the empty
 * onMeasure hook.
 */
package androidx.constraintlayout.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

public abstract class VirtualLayout extends ConstraintHelper {

    public boolean applyElevationOnReferences = false;

    public boolean applyVisibilityOnReferences = false;

    public VirtualLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, Styleable.REFERENCED_VIEWS);
            final int N = array.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = array.getIndex(i);
                // Only the presence of these indices matters, not their values: index 6 turns on
                // visibility copying and index 13 turns on elevation adding.
                if (attr == 6) {
                    applyVisibilityOnReferences = true;
                } else if (attr == 13) {
                    applyElevationOnReferences = true;
                }
            }
            array.recycle();
        }
    }

    public void onMeasure(androidx.constraintlayout.core.widgets.VirtualLayout layout, int widthMeasureSpec, int heightMeasureSpec) {}

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (applyVisibilityOnReferences || applyElevationOnReferences) {
            ViewParent parent = getParent();
            if (parent != null && parent instanceof ConstraintLayout) {
                ConstraintLayout cLayout = (ConstraintLayout) parent;
                final int visibility = getVisibility();
                final float elevation = getElevation();
                // Walks the referenced ids held in mIds up to mCount and skips any id that has no
                // matching child.
                for (int i = 0; i < mCount; i++) {
                    int id = mIds[i];
                    View view = cLayout.getViewById(id);
                    if (view != null) {
                        if (applyVisibilityOnReferences) {
                            view.setVisibility(visibility);
                        }
                        // Elevation is added to the view's existing translationZ rather than
                        // replacing it, and only when it is above zero; for example, 4 on a view
                        // at 2 gives 6.
                        if (applyElevationOnReferences && elevation > 0.0f) {
                            view.setTranslationZ(view.getTranslationZ() + elevation);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setElevation(float elevation) {
        super.setElevation(elevation);
        applyLayoutFeatures();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        applyLayoutFeatures();
    }
}

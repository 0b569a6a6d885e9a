/*
 * Inset drawable that pads only the left and right sides. It reports an intrinsic width widened by
 * twice the whole-number part of insetValue.
 */
package app.handlers;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

public final class InsetIconDrawable extends InsetDrawable {
    public final float insetValue;

    public InsetIconDrawable(Drawable drawable, int inset, int insetEnd, float insetValue) {
        super(drawable, inset, 0, insetEnd, 0);
        this.insetValue = insetValue;
    }

    @Override
    public final int getIntrinsicWidth() {
        return super.getIntrinsicWidth() + ((int) insetValue * 2);
    }
}

package androidx.constraintlayout.core.widgets.analyzer;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

/**
 * A helper to measure children of a ConstraintLayout.
 */
public final class BasicMeasure {

    /**
     * The container laid out at the end of layout()
     */
    public final ConstraintWidgetContainer container;
    /**
     * One Measure is reused by every measure() call, so calls must not overlap.
     */
    public final Measure measureState = new Measure();

    /**
     * Host passed to measure(); the measure itself is done by ConstraintLayout's measurer
     */
    public interface Measurer {
    }

    /**
     * Data structure holding the specifications of the measure, as well
     * as the result of the measure
     */
    public static final class Measure {
        public int horizontalBehavior;
        public int verticalBehavior;
        public int width;
        public int height;
        public int measuredWidth;
        public int measuredHeight;
        public boolean measuredChanged;
        public boolean useSpec;
        public int baseline;
        public boolean hasBaseline;
    };

    public final ArrayList<ConstraintWidget> widgets = new ArrayList<>();

    public BasicMeasure(ConstraintWidgetContainer c) {
        container = c;
    }

    /**
     * Measure a child
     *
     * @param h host whose ConstraintLayout measurer obtains the measures
     * @param constraintWidget the widget to measure
     * @param useCurrentDimensions stored in the measure state while the measure runs
     * @return the measuredChanged flag left in the measure state by the measurer
     */
    public final boolean measure(Measurer h, ConstraintWidget constraintWidget, boolean useCurrentDimensions) {
        measureState.horizontalBehavior = constraintWidget.m0[0];
        measureState.verticalBehavior = constraintWidget.m0[1];
        measureState.width = constraintWidget.o();
        measureState.height = constraintWidget.l();
        measureState.measuredChanged = false;
        measureState.useSpec = useCurrentDimensions;

        boolean horizontalMatchConstraints = measureState.horizontalBehavior == 3;
        boolean verticalMatchConstraints = measureState.verticalBehavior == 3;
        boolean horizontalUseRatio = horizontalMatchConstraints && constraintWidget.T > 0;
        boolean verticalUseRatio = verticalMatchConstraints && constraintWidget.T > 0;

        // When a behavior is 3, T is positive and the matching p entry is 4, the behavior is
        // replaced by 1 before measuring.
        if (horizontalUseRatio && constraintWidget.p[0] == 4) {
            measureState.horizontalBehavior = 1;
        }
        if (verticalUseRatio && constraintWidget.p[1] == 4) {
            measureState.verticalBehavior = 1;
        }

        ((ConstraintLayout.b_2) h).b(constraintWidget, measureState);
        constraintWidget.H(measureState.measuredWidth);
        constraintWidget.E(measureState.measuredHeight);
        constraintWidget.A = measureState.hasBaseline;
        // X takes the measured baseline, and A ends true only when that baseline is positive, so a
        // baseline of 0 counts as none.
        constraintWidget.A = (constraintWidget.X = measureState.baseline) > 0;
        // useSpec is reset so it holds the caller's flag only while the measure runs.
        measureState.useSpec = false;
        return measureState.measuredChanged;
    }

    /**
     * Sets the given container to the specified size with its Y and Z values zeroed,
     * restores them (negative values become zero) and then lays out this helper's container.
     *
     * @param widgetContainer  the container being sized
     * @param widthConstraint  the width passed to the container
     * @param heightConstraint the height passed to the container
     */
    public final void layout(ConstraintWidgetContainer widgetContainer,
                int widthConstraint,
                int heightConstraint) {
        // Y and Z are saved and zeroed while H and E run, then restored with negatives clamped to
        // 0, for example -5 becomes 0 and 12 stays 12.
        int paddingLeft = widgetContainer.Y;
        int paddingTop = widgetContainer.Z;

        widgetContainer.Y = 0;
        widgetContainer.Z = 0;

        widgetContainer.H(widthConstraint);
        widgetContainer.E(heightConstraint);

        if (paddingLeft < 0) {
            widgetContainer.Y = 0;
        } else {
            widgetContainer.Y = paddingLeft;
        }

        if (paddingTop < 0) {
            widgetContainer.Z = 0;
        } else {
            widgetContainer.Z = paddingTop;
        }

        container.K();
    }

}

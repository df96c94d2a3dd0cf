/*
 * Holds a constraint set and a float array, and passes them to the set together with the
 * upperLimit and lowerLimit view ids. Index 0 of the array goes with upperLimit and index 1 with
 * lowerLimit.
 */
package app.card;

import android.support.constraint.ConstraintSet;

import kotlin.jvm.internal.Intrinsics;

import prilerio.app.R;

public final class ConstraintLimits {
    public final ConstraintSet set;
    public final float[] constraints;

    public ConstraintLimits(ConstraintSet set, float[] constraints, boolean centered) {
        if (set == null) {
            Intrinsics.checkNotNullParameter(null, "set");
            throw null;
        } else if (constraints != null) {
            this.set = set;
            this.constraints = constraints;
        } else {
            Intrinsics.checkNotNullParameter(null, "constraints");
            throw null;
        }
    }

    public final ConstraintSet getConstraintSet() {
        return set;
    }

    /** The chain of the two lines between the limits, under the name its caller uses. */
    public final void createChain(int first, int second, int style) {
        applyLimits(first, second, style);
    }

    public final void applyLimits(int first, int second, int style) {
        // Indices 0 and 1 are read, so an array with fewer than two entries throws
        // ArrayIndexOutOfBoundsException.
        this.set.setGuidelinePercent(R.id.upperLimit, this.constraints[0]);
        this.set.setGuidelinePercent(R.id.lowerLimit, this.constraints[1]);
        this.set.createVerticalChain(R.id.upperLimit, ConstraintSet.BOTTOM, R.id.lowerLimit, ConstraintSet.TOP,
            new int[]{first, second}, null, style);
    }
}

package androidx.constraintlayout.core.widgets;

import androidx.constraintlayout.core.ArrayRow;
import androidx.constraintlayout.core.LinearSystem;
import androidx.constraintlayout.core.SolverVariable;

/**
 * Every method here reads only the first o0 entries of n0 as the referenced widgets.
 */
public final class Barrier extends HelperWidget {

    // Barrier side: 0 left, 1 right, 2 top, 3 bottom
    public int mBarrierType = 0;
    /**
     * When false, a referenced widget is skipped in every loop unless its d() returns true; when
     * true, every referenced widget counts.
     */
    public boolean mAllowsGoneWidget = true;
    /**
     * Added to the min or max edge in allSolved; in c() it is combined with each widget's pad as
     * the offset of that widget's rows.
     */
    public int mMargin = 0;
    /**
     * This is set by allSolved once a position is found, read by x() and y(), and cleared in c
     * after it is used.
     */
    public boolean resolved = false;

    // Computes the barrier position once every referenced widget is resolved
    public final boolean allSolved() {
        // This stays true only if each counted widget reports x() true for sides 0 and 1, or y()
        // true for sides 2 and 3. For any other mBarrierType no check can fail, so position ends
        // as mMargin alone and D is called.
        boolean allResolved = true;

        for (int j = 0; j < o0; j++) {
            ConstraintWidget candidate = n0[j];
            if (mAllowsGoneWidget || candidate.d()) {
                if ((mBarrierType == 0 || mBarrierType == 1) && !candidate.x()) {
                    allResolved = false;
                } else if ((mBarrierType == 2 || mBarrierType == 3) && !candidate.y()) {
                    allResolved = false;
                }
            }
        }

        // With no referenced widgets or any unresolved one, this returns false and leaves position
        // and resolved untouched.
        if (!allResolved || o0 <= 0) {
            return false;
        }
        // done marks that position has been seeded from the first counted widget. Without it,
        // Math.min against the initial 0 would give 0 for any positive lefts.
        boolean done = false;
        int position = 0;

        for (int i = 0; i < o0; i++) {
            ConstraintWidget widget = n0[i];
            if (mAllowsGoneWidget || widget.d()) {
                switch (mBarrierType) {
                    case 0:
                        if (!done) {
                            position = widget.j(ConstraintAnchor.Type.LEFT).d();
                            done = true;
                        }
                        // For the first widget this compares the value with itself; each later
                        // widget can only lower it.
                        position = Math.min(position, widget.j(ConstraintAnchor.Type.LEFT).d());
                        break;
                    case 1:
                        if (!done) {
                            position = widget.j(ConstraintAnchor.Type.RIGHT).d();
                            done = true;
                        }
                        // Sides 1 and 3 keep the largest value instead, so the result lies at or
                        // past every counted widget's edge.
                        position = Math.max(position, widget.j(ConstraintAnchor.Type.RIGHT).d());
                        break;
                    case 2:
                        if (!done) {
                            position = widget.j(ConstraintAnchor.Type.TOP).d();
                            done = true;
                        }
                        position = Math.min(position, widget.j(ConstraintAnchor.Type.TOP).d());
                        break;
                    case 3:
                        if (!done) {
                            position = widget.j(ConstraintAnchor.Type.BOTTOM).d();
                            done = true;
                        }
                        position = Math.max(position, widget.j(ConstraintAnchor.Type.BOTTOM).d());
                        break;
                }
            }
        }

        // For side 0 with lefts of 10, 30 and 20 and mMargin of 5, the result is 10 + 5 = 15, so
        // C(15, 15) is called.
        position += mMargin;

        // Sides 0 and 1 pass position to C and the others to D, with the same value as both
        // arguments.
        if (mBarrierType == 0 || mBarrierType == 1) {
            C(position, position);
        } else {
            D(position, position);
        }
        resolved = true;
        return true;
    }

    public final int getOrientation() {
        // This returns 0 for sides 0 and 1, 1 for sides 2 and 3, and -1 for any other mBarrierType.
        if (mBarrierType == 0 || mBarrierType == 1) {
            return 0;
        } else if (mBarrierType == 2 || mBarrierType == 3) {
            return 1;
        } else {
            return -1;
        }
    }

    @Override
    public boolean d() {
        return true;
    }

    @Override
    public String toString() {
        // Prints the barrier's e0, then the e0 of each referenced widget separated by commas; with
        // o0 of 0 the braces are empty.
        String result = "[Barrier] "+ e0+" {";
        for (int i = 0; i < o0; i++) {
            ConstraintWidget widget = n0[i];
            if (i > 0) {
                result += ", ";
            }
            result += ""+widget.e0;
        }
        result += "}";
        return result;
    }

    @Override
    public boolean x() {
        // Both axes report the same resolved flag, whatever mBarrierType is.
        return resolved;
    }

    @Override
    public boolean y() {
        return resolved;
    }

    @Override
    public void c(LinearSystem system, boolean optimize) {
        // rowAnchors aliases N, so this fills the widget's own array in place.
        ConstraintAnchor[] rowAnchors = N;
        // N is filled so that its index matches mBarrierType's side numbering.
        rowAnchors[0] = F;
        rowAnchors[2] = G;
        rowAnchors[1] = H;
        rowAnchors[3] = I;

        for (int i = 0; i < rowAnchors.length; i++) {
            // Every entry of N gets its variable from system.k before any row below reads .i.
            rowAnchors[i].i = system.k(rowAnchors[i]);
        }
        // An mBarrierType outside 0 to 3 adds nothing to the system beyond those variables.
        if (mBarrierType >= 0 && mBarrierType < 4) {
            ConstraintAnchor anchor = rowAnchors[mBarrierType];
            if (!resolved) {
                // A fresh attempt runs here, so a barrier whose widgets have all become resolved
                // since the last pass takes the direct path below.
                allSolved();
            }
            // A position resolved by allSolved pins both edges to V or W, and resolved is reset so
            // that the next pass recomputes it.
            if (resolved) {
                resolved = false;
                if (mBarrierType == 0 || mBarrierType == 1) {
                    system.d(F.i, V);
                    system.d(H.i, V);
                } else if (mBarrierType == 2 || mBarrierType == 3) {
                    system.d(G.i, W);
                    system.d(I.i, W);
                }
            } else {
                // Look for a wrap-content widget constrained on both sides
                boolean done = false;
                // The first matching counted widget sets done and ends the search; done then
                // lowers strength to 4.
                for (int i = 0; i < o0; i++) {
                    ConstraintWidget widget = n0[i];
                    if (mAllowsGoneWidget || widget.d()) {
                        if ((mBarrierType == 0 || mBarrierType == 1) && widget.m0[0] == 3 && widget.F.f != null && widget.H.f != null) {
                            done = true;
                            break;
                        }
                        if ((mBarrierType == 2 || mBarrierType == 3) && widget.m0[1] == 3 && widget.G.f != null && widget.I.f != null) {
                            done = true;
                            break;
                        }
                    }
                }

                // Each flag is true when either anchor on that axis has g() true. Sides 0 and 1
                // read only connectedLeft, and sides 2 and 3 read only connectedTop.
                boolean connectedLeft = F.g() || H.g();
                boolean connectedTop = G.g() || I.g();

                boolean barrierConnected = !done && (mBarrierType == 0 && connectedLeft || mBarrierType == 2 && connectedTop
                        || mBarrierType == 1 && connectedLeft || mBarrierType == 3 && connectedTop);
                // A side 1 barrier with H.g() true and no match in the search gets 5; the same
                // barrier with a match gets 4.
                int strength = barrierConnected ? 5 : 4;
                for (int i = 0; i < o0; i++) {
                    ConstraintWidget widget = n0[i];
                    if (mAllowsGoneWidget || widget.d()) {
                        // The variable is stored back on the widget's anchor, so later rows and
                        // the solver use the same one.
                        SolverVariable target = system.k(widget.N[mBarrierType]);
                        widget.N[mBarrierType].i = target;

                        int pad = 0;
                        // pad is that anchor's g only when its f.d is this barrier itself;
                        // otherwise it stays 0.
                        if (widget.N[mBarrierType].f != null && widget.N[mBarrierType].f.d == this) {
                            pad += widget.N[mBarrierType].g;
                        }
                        // Sides 0 and 2 subtract pad from mMargin, while sides 1 and 3 add it.
                        if (mBarrierType == 0 || mBarrierType == 2) {
                            ArrayRow row = system.l();
                            // Each widget gets its own new slack variable from system.m, with d
                            // set to 0 before the row is built.
                            SolverVariable slack = system.m();
                            slack.d = 0;
                            // With mMargin 5 and pad 3, side 0 uses a constant of 2 here, while
                            // side 1 uses 8.
                            row.d(anchor.i, target, slack, mMargin - pad);
                            system.c(row);
                        } else {
                            ArrayRow row = system.l();
                            SolverVariable slack = system.m();
                            slack.d = 0;
                            row.c(anchor.i, target, slack, mMargin + pad);
                            system.c(row);
                        }
                        // For every side this extra call uses mMargin + pad, at strength 4 or 5.
                        system.e(anchor.i, target, mMargin + pad, strength);
                    }
                }
                // After all widgets are linked, the barrier's opposite anchor is tied to the
                // chosen one at strength 8. The chosen anchor is also linked with offset 0 to two
                // of Q's anchors, at strengths 4 and 0.
                if (mBarrierType == 0) {
                    system.e(H.i, F.i, 0, 8);
                    system.e(F.i, Q.H.i, 0, 4);
                    system.e(F.i, Q.F.i, 0, 0);
                } else if (mBarrierType == 1) {
                    system.e(F.i, H.i, 0, 8);
                    system.e(F.i, Q.F.i, 0, 4);
                    system.e(F.i, Q.H.i, 0, 0);
                } else if (mBarrierType == 2) {
                    system.e(I.i, G.i, 0, 8);
                    system.e(G.i, Q.I.i, 0, 4);
                    system.e(G.i, Q.G.i, 0, 0);
                } else if (mBarrierType == 3) {
                    system.e(G.i, I.i, 0, 8);
                    system.e(G.i, Q.G.i, 0, 4);
                    system.e(G.i, Q.I.i, 0, 0);
                }
            }
        }
    }
}

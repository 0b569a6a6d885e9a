package constraint;

public final class Barrier extends i_2 {

    // Barrier side: 0 left, 1 right, 2 top, 3 bottom
    public int p0 = 0;
    /**
     * When true, every referenced widget counts. Otherwise only widgets whose d() returns true
     * count.
     */
    public boolean q0 = true;
    /**
     * This is added to the computed position, and it is the base offset of each row in c.
     */
    public int r0 = 0;
    /**
     * This is set by L once a position is found, read by x() and y(), and cleared in c after it is
     * used.
     */
    public boolean s0 = false;

    // Computes the barrier position once every referenced widget is resolved
    public final boolean L() {
        boolean allResolved = true;

        // Sides 0 and 1 need x() to be true on every counted widget, and sides 2 and 3 need y() to
        // be true.
        for (int j = 0; j < o0; j++) {
            d_2 candidate = n0[j];
            if (q0 || candidate.d()) {
                if ((p0 == 0 || p0 == 1) && !candidate.x()) {
                    allResolved = false;
                } else if ((p0 == 2 || p0 == 3) && !candidate.y()) {
                    allResolved = false;
                }
            }
        }

        // With no referenced widgets or any unresolved one, this returns false and leaves position
        // and s0 untouched.
        if (!allResolved || o0 <= 0) {
            return false;
        }
        boolean done = false;
        int position = 0;

        for (int i = 0; i < o0; i++) {
            d_2 widget = n0[i];
            if (q0 || widget.d()) {
                switch (p0) {
                    case 0:
                        // The first counted widget seeds position, so a min over positive edges
                        // does not stay at the initial 0.
                        if (!done) {
                            position = widget.j(c_2.a_2.LEFT).d();
                            done = true;
                        }
                        position = Math.min(position, widget.j(c_2.a_2.LEFT).d());
                        break;
                    case 1:
                        if (!done) {
                            position = widget.j(c_2.a_2.RIGHT).d();
                            done = true;
                        }
                        position = Math.max(position, widget.j(c_2.a_2.RIGHT).d());
                        break;
                    case 2:
                        if (!done) {
                            position = widget.j(c_2.a_2.TOP).d();
                            done = true;
                        }
                        position = Math.min(position, widget.j(c_2.a_2.TOP).d());
                        break;
                    case 3:
                        if (!done) {
                            position = widget.j(c_2.a_2.BOTTOM).d();
                            done = true;
                        }
                        position = Math.max(position, widget.j(c_2.a_2.BOTTOM).d());
                        break;
                }
            }
        }

        // For side 0 with lefts of 10, 30 and 20 and r0 of 5, the result is 10 + 5 = 15, so C(15,
        // 15) is called.
        position += r0;

        if (p0 == 0 || p0 == 1) {
            C(position, position);
        } else {
            D(position, position);
        }
        s0 = true;
        return true;
    }

    public final int M() {
        // This returns 0 for sides 0 and 1, 1 for sides 2 and 3, and -1 for any other p0.
        if (p0 == 0 || p0 == 1) {
            return 0;
        } else if (p0 == 2 || p0 == 3) {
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
        String result = "[Barrier] "+ e0+" {";
        for (int i = 0; i < o0; i++) {
            d_2 widget = n0[i];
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
        return s0;
    }

    @Override
    public boolean y() {
        return s0;
    }

    @Override
    public void c(t.d_2 system, boolean optimize) {
        c_2[] rowAnchors = N;
        // N is filled so that its index matches p0's side numbering.
        rowAnchors[0] = F;
        rowAnchors[2] = G;
        rowAnchors[1] = H;
        rowAnchors[3] = I;

        for (int i = 0; i < rowAnchors.length; i++) {
            rowAnchors[i].i = system.k(rowAnchors[i]);
        }
        if (p0 >= 0 && p0 < 4) {
            c_2 anchor = rowAnchors[p0];
            if (!s0) {
                L();
            }
            // A position resolved by L pins both edges to V or W, and s0 is reset so that the next
            // pass recomputes it.
            if (s0) {
                s0 = false;
                if (p0 == 0 || p0 == 1) {
                    system.d(F.i, V);
                    system.d(H.i, V);
                } else if (p0 == 2 || p0 == 3) {
                    system.d(G.i, W);
                    system.d(I.i, W);
                }
            } else {
                // Look for a wrap-content widget constrained on both sides
                boolean done = false;
                for (int i = 0; i < o0; i++) {
                    d_2 widget = n0[i];
                    if (q0 || widget.d()) {
                        if ((p0 == 0 || p0 == 1) && widget.m0[0] == 3 && widget.F.f != null && widget.H.f != null) {
                            done = true;
                            break;
                        }
                        if ((p0 == 2 || p0 == 3) && widget.m0[1] == 3 && widget.G.f != null && widget.I.f != null) {
                            done = true;
                            break;
                        }
                    }
                }

                boolean connectedLeft = F.g() || H.g();
                boolean connectedTop = G.g() || I.g();

                boolean barrierConnected = !done && (p0 == 0 && connectedLeft || p0 == 2 && connectedTop
                        || p0 == 1 && connectedLeft || p0 == 3 && connectedTop);
                // The strength is 5 only when no both-side-connected widget with m0 of 3 was found
                // and the barrier has a connection on its own axis. Otherwise it is 4.
                int strength = barrierConnected ? 5 : 4;
                for (int i = 0; i < o0; i++) {
                    d_2 widget = n0[i];
                    if (q0 || widget.d()) {
                        t.h_2 target = system.k(widget.N[p0]);
                        widget.N[p0].i = target;

                        int pad = 0;
                        // Only a margin from a connection that targets this barrier counts as pad.
                        if (widget.N[p0].f != null && widget.N[p0].f.d == this) {
                            pad += widget.N[p0].g;
                        }
                        // Sides 0 and 2 subtract pad from r0, while sides 1 and 3 add it.
                        if (p0 == 0 || p0 == 2) {
                            t.b_2 row = system.l();
                            t.h_2 slack = system.m();
                            slack.d = 0;
                            row.d(anchor.i, target, slack, r0 - pad);
                            system.c(row);
                        } else {
                            t.b_2 row = system.l();
                            t.h_2 slack = system.m();
                            slack.d = 0;
                            row.c(anchor.i, target, slack, r0 + pad);
                            system.c(row);
                        }
                        system.e(anchor.i, target, r0 + pad, strength);
                    }
                }
                // The opposite edge is tied to the chosen one at strength 8, then to Q's anchors
                // at strengths 4 and 0.
                if (p0 == 0) {
                    system.e(H.i, F.i, 0, 8);
                    system.e(F.i, Q.H.i, 0, 4);
                    system.e(F.i, Q.F.i, 0, 0);
                } else if (p0 == 1) {
                    system.e(F.i, H.i, 0, 8);
                    system.e(F.i, Q.F.i, 0, 4);
                    system.e(F.i, Q.H.i, 0, 0);
                } else if (p0 == 2) {
                    system.e(I.i, G.i, 0, 8);
                    system.e(G.i, Q.I.i, 0, 4);
                    system.e(G.i, Q.G.i, 0, 0);
                } else if (p0 == 3) {
                    system.e(G.i, I.i, 0, 8);
                    system.e(G.i, Q.G.i, 0, 4);
                    system.e(G.i, Q.I.i, 0, 0);
                }
            }
        }
    }
}

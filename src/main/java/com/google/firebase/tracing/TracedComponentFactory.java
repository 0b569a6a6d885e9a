/*
 * Runs component.f.j inside an Android Trace section named sectionName. Because endSection sits in
 * finally, the section closes whether the call returns or throws.
 */
package com.google.firebase.tracing;

import android.os.Trace;

import n5.e_2;
import n5.x_2;

public final class TracedComponentFactory implements e_2 {
    public final String sectionName;
    public final n5.b_2 component;

    public TracedComponentFactory(String sectionName, n5.b_2 component) {
        this.sectionName = sectionName;
        this.component = component;
    }

    @Override
    public final Object j(x_2 service) {
        try {
            Trace.beginSection(sectionName);
            return component.f.j(service);
        }
        finally {
            Trace.endSection();
        }
    }
}

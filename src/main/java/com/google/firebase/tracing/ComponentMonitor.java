/*
 * Rebuilds the component list from a ComponentRegistrar and keeps its order. A component whose a
 * is non-null is replaced by a new n5.b_2 that copies its other fields, with a
 * TracedComponentFactory wrapping the original as the sixth argument. Components with a null a are
 * added unchanged.
 */
package com.google.firebase.tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import n5.f_2;

public final class ComponentMonitor implements f_2 {
    @Override
    public final List<n5.b_2<?>> a(ComponentRegistrar componentRegistrar) {
        List<n5.b_2<?>> components = new ArrayList<>();
        for (n5.b_2<?> component : componentRegistrar.getComponents()) {
            String sectionName = component.a;
            if (sectionName != null) {
                TracedComponentFactory factory = new TracedComponentFactory(sectionName, component);
                component =
                        new n5.b_2(
                                sectionName,
                                component.b,
                                component.c,
                                component.d,
                                component.e,
                                factory,
                                component.g);
            }
            components.add(component);
        }
        return components;
    }
}

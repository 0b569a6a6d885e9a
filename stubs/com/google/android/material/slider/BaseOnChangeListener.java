package com.google.android.material.slider;

/** Stand-in for Material's slider change listener: told of each value change, and whether the user made it. */
public interface BaseOnChangeListener<S> {
    void onValueChange(S slider, float value, boolean fromUser);
}

package app.slider;

/**
 * Stand-in for Material's Slider change listener (BaseOnChangeListener) under another name: told of
 * each value change, and whether the user made it.
 */
public interface SliderListener {
    void onValueChange(Object slider, float value, boolean fromUser);
}

package app.model;

import com.melviza.icon.ImageConverterApplication;

/**
 * Gives a screen the application's state: its premium flag and save folder.
 */
public final class ConverterState {
    public ImageConverterApplication application;
}

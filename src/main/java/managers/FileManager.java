package managers;

import android.content.Intent;

import com.melviza.icon.ImageConverterApplication;

/**
 * Holds the application for a screen (its premium flag and save folder) and starts a conversion
 * that skips the format and preference screens. The screens name it r8., manager., managers. and
 * common.FileManager.
 */
public final class FileManager {
    public ImageConverterApplication application;

    /**
     * Converts the selected files straight away with the stored default format and settings, as
     * the converting screen does after the preference screen.
     */
    public final void convertDirectly() {
        Intent converting = new Intent().setClassName(application, "com.melviza.icon.ui.ActivityConverting");
        converting.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(converting);
    }
}

package model;

import com.melviza.icon.ImageConverterApplication;

import java.util.ArrayList;

/** The preference screen's state: the application and the rows' titles. */
public final class PreferenceModel {
    public ImageConverterApplication application;
    public ArrayList<String> preferences;
}

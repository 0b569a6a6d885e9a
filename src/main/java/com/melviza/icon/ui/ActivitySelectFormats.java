/*
 * Sets up a FormatListAdapter as the shared model, refills the static SelectedFiles.formats
 * selection, and shows two three-column grids over the common and other format lists. Both grid
 * adapters share that model and report back to this activity as its FormatListener.
 * updateSelectionState keeps the premium hint and the Next button in step with the selection, so
 * premiumHint and btnNext are bound before its final call in onCreate.
 */
package com.melviza.icon.ui;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.app.AppCompatActivity;

import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.handlers.ActivityBackPressCallback;
import app.handlers.ExitFormatsClickListener;
import app.handlers.PreferencesOpenClickListener;
import app.util.PrefsHelper;
import app.util.SelectedFiles;

import formats.FormatListAdapter;

/**
 * Chooses the output formats: the common formats and all others, one format for a free user (the
 * others show the premium hint), several for a premium user; Next opens ActivityFullPreferences.
 */
public class ActivitySelectFormats extends AppCompatActivity implements SelectFormatsAdapter.FormatListener {
    public FormatListAdapter formatList;
    public View premiumHint;
    public View btnNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_formats);
        formatList = new FormatListAdapter();
        formatList.application = (ImageConverterApplication) getApplication();
        // Arrays.asList gives a fixed-size view of the array, so each list is copied into an
        // ArrayList that can grow and shrink on its own.
        formatList.commonList = new ArrayList<String>(Arrays.asList(formatList.commonFormats));
        formatList.otherList = new ArrayList<String>(Arrays.asList(formatList.otherFormats));
        // One map of checked positions per grid.
        formatList.commonChecked = new SparseBooleanArray();
        formatList.otherChecked = new SparseBooleanArray();
        // A free user starts with no format; a premium user with the formats stored last time.
        SelectedFiles.formats.clear();
        ArrayList<String> saved = PrefsHelper.getExtensions();
        if (saved != null && formatList.application.premium) {
            SelectedFiles.formats.addAll(saved);
        }
        formatList.markCommonSelections();
        formatList.markOtherSelections();

        // The boolean tells the common grid (true) from the other grid (false); both grids receive
        // the same formatList.
        SelectFormatsAdapter common = new SelectFormatsAdapter(this, formatList.commonList, formatList.commonChecked, true, formatList);
        common.listener = this;
        RecyclerView commonGrid = findViewById(R.id.rvCommonFormats);
        commonGrid.setLayoutManager(new GridLayoutManager(this, 3));
        commonGrid.setAdapter(common);
        SelectFormatsAdapter others = new SelectFormatsAdapter(this, formatList.otherList, formatList.otherChecked, false, formatList);
        others.listener = this;
        RecyclerView otherGrid = findViewById(R.id.rvOtherFormats);
        otherGrid.setLayoutManager(new GridLayoutManager(this, 3));
        otherGrid.setAdapter(others);

        premiumHint = findViewById(R.id.tvPremiumHint);
        btnNext = findViewById(R.id.btnNext);
        findViewById(R.id.btnBack).setOnClickListener(new ExitFormatsClickListener(this));
        btnNext.setOnClickListener(new PreferencesOpenClickListener(this));
        // System back is routed to its own callback, separate from the back arrow's
        // ExitFormatsClickListener.
        getOnBackPressedDispatcher().addCallback(new ActivityBackPressCallback(this));
        updateSelectionState(false);
    }

    /** Shows the premium hint after a free user taps a premium format; Next needs a format. */
    public void updateSelectionState(boolean premiumOnly) {
        premiumHint.setVisibility(premiumOnly ? View.VISIBLE : View.GONE);
        // Next is enabled only while at least one format is selected. For example, a free user's
        // first visit starts at zero formats and leaves Next disabled.
        btnNext.setEnabled(!SelectedFiles.formats.isEmpty());
    }
}

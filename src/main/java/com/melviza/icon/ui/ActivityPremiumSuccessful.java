/*
 * Builds a ConverterState holding the application and wires the back button and privacy row to
 * number-selected click handlers.
 */
package com.melviza.icon.ui;

import android.os.Bundle;

import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.R;

import app.base.BaseActivity;
import app.handlers.ActionClickListener;
import app.model.ConverterState;
import app.ui.click.ClickListener;

/** Thanks the user after a paid purchase: back closes it, the privacy row opens the policy. */
public class ActivityPremiumSuccessful extends BaseActivity {
    public ConverterState analyticsHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_successful);
        // A fresh holder is made on each creation and given the application before either listener
        // is attached.
        analyticsHolder = new ConverterState();
        analyticsHolder.application = (ImageConverterApplication) getApplication();
        findViewById(R.id.btnBack).setOnClickListener(new ActionClickListener(0, this));
        findViewById(R.id.privacyPolicy).setOnClickListener(new ClickListener(2, this));
    }
}

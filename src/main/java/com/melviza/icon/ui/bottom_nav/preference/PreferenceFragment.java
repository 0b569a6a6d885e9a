/*
 * Settings screen that shows the settings, contact, legal and premium rows and attaches a click
 * listener to each. onCreateView checks and binds the views by hand. onViewCreated creates a
 * FileManager, gives it the application object, and uses that object's premium flag to switch the
 * premium rows to their unlocked look. Each listener gets this fragment and an index, and each of
 * the three paired listener classes serves two rows by index 0 and 1.
 */
package com.melviza.icon.ui.bottom_nav.preference;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.content.res.AppCompatResources;


import com.melviza.icon.ImageConverterApplication;
import com.melviza.icon.R;

import databinding.FragmentPreferenceNewBinding;

import app.handlers.ActionClickListener;

import managers.FileManager;

import preferenceui.AppSettingsPremiumListener;
import preferenceui.ContactRestoreListener;
import preferenceui.ImageSettingsTermsListener;

public class PreferenceFragment extends Fragment {

    /**
     * Created in onViewCreated, where only its application field is set; that object's premium
     * flag decides how the premium rows look.
     */
    public FileManager premiumManager;
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    public FragmentPreferenceNewBinding binding;


    /**
     * Checks each required child in order, updating missingId before each lookup so the exception
     * names the first absent view; divider, recyclerView and tvTitle must exist but are not kept
     * in the binding.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preference_new, container, false);
        int missingId = R.id.appSettings;
        LinearLayout appSettings = ViewBindings.findChildViewById(view, R.id.appSettings);
        if (appSettings != null) {
            missingId = R.id.contactUS;
            LinearLayout contactUS = ViewBindings.findChildViewById(view, R.id.contactUS);
            if (contactUS != null) {
                missingId = R.id.divider;
                if (ViewBindings.findChildViewById(view, R.id.divider) != null) {
                    missingId = R.id.dividerPremium;
                    View dividerPremium = ViewBindings.findChildViewById(view, R.id.dividerPremium);
                    if (dividerPremium != null) {
                        missingId = R.id.getPremium;
                        LinearLayout getPremium = ViewBindings.findChildViewById(view, R.id.getPremium);
                        if (getPremium != null) {
                            missingId = R.id.imageSettings;
                            LinearLayout imageSettings = ViewBindings.findChildViewById(view,
                                    R.id.imageSettings);
                            if (imageSettings != null) {
                                missingId = R.id.privacyPolicy;
                                LinearLayout privacyPolicy = ViewBindings.findChildViewById(view,
                                        R.id.privacyPolicy);
                                if (privacyPolicy != null) {
                                    missingId = R.id.recyclerView;
                                    if (ViewBindings.findChildViewById(view, R.id.recyclerView) != null) {
                                        missingId = R.id.retorePremium;
                                        LinearLayout retorePremium = ViewBindings.findChildViewById(view,
                                                R.id.retorePremium);
                                        if (retorePremium != null) {
                                            missingId = R.id.termConditions;
                                            LinearLayout termConditions = ViewBindings.findChildViewById(
                                                    view, R.id.termConditions);
                                            if (termConditions != null) {
                                                missingId = R.id.tvGetPremium;
                                                TextView tvGetPremium = ViewBindings.findChildViewById(view,
                                                        R.id.tvGetPremium);
                                                if (tvGetPremium != null) {
                                                    missingId = R.id.tvTitle;
                                                    if (ViewBindings.findChildViewById(view, R.id.tvTitle) != null) {
                                                        // The binding constructor needs the layout root to
                                                        // be a ConstraintLayout.
                                                        ConstraintLayout root = (ConstraintLayout) view;
                                                        binding = new FragmentPreferenceNewBinding(root, appSettings,
                                                                contactUS, dividerPremium, getPremium, imageSettings,
                                                                privacyPolicy, retorePremium, termConditions,
                                                                tvGetPremium);
                                                        return root;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment does not keep the destroyed view hierarchy alive.
        binding = null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        premiumManager = new FileManager();
        // The premium check below reads the flag through this field, so it must be set first.
        premiumManager.application = (ImageConverterApplication) requireActivity().getApplication();

        // Each listener class takes the fragment and an index; passing 0 or 1 picks which of its
        // two rows it acts for.
        binding.imageSettings.setOnClickListener(new ImageSettingsTermsListener(this, 0));
        binding.appSettings.setOnClickListener(new AppSettingsPremiumListener(this, 0));
        binding.contactUS.setOnClickListener(new ContactRestoreListener(this, 0));
        binding.privacyPolicy.setOnClickListener(new ActionClickListener(2, this));
        binding.termConditions.setOnClickListener(new ImageSettingsTermsListener(this, 1));
        binding.getPremium.setOnClickListener(new AppSettingsPremiumListener(this, 1));
        binding.retorePremium.setOnClickListener(new ContactRestoreListener(this, 1));
        // When premium is unlocked, the restore row and its divider are hidden, the get-premium
        // label is replaced with a fixed unlocked message, and that row's background switches to
        // list_full; otherwise the layout defaults stay.
        if (premiumManager.application.premium) {
            binding.retorePremium.setVisibility(View.GONE);
            binding.tvGetPremium.setText("Premium Unlocked \ud83c\udf89");
            binding.dividerPremium.setVisibility(View.GONE);
            binding.getPremium.setBackground(AppCompatResources.getDrawable(requireContext(), R.drawable.list_full));


        }
    }

}

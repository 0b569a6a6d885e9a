/*
 * Stores the root and nine settings-row views handed in by the caller. Nothing is looked up here,
 * and each field keeps exactly the view it was given.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of fragment_preference_new that PreferenceFragment binds. */
public final class FragmentPreferenceNewBinding {
    public final ConstraintLayout root;
    public final LinearLayout appSettings;
    public final LinearLayout contactUS;
    public final View dividerPremium;
    public final LinearLayout getPremium;
    public final LinearLayout imageSettings;
    public final LinearLayout privacyPolicy;
    public final LinearLayout retorePremium;
    public final LinearLayout termConditions;
    public final TextView tvGetPremium;

    /**
     * Eight of the row parameters are LinearLayout or View, so the compiler cannot catch two rows
     * passed in swapped positions; only tvGetPremium is a TextView.
     */
    public FragmentPreferenceNewBinding(ConstraintLayout root, LinearLayout appSettings, LinearLayout contactUS,
            View dividerPremium, LinearLayout getPremium, LinearLayout imageSettings, LinearLayout privacyPolicy,
            LinearLayout retorePremium, LinearLayout termConditions, TextView tvGetPremium) {
        this.root = root;
        this.appSettings = appSettings;
        this.contactUS = contactUS;
        this.dividerPremium = dividerPremium;
        this.getPremium = getPremium;
        this.imageSettings = imageSettings;
        this.privacyPolicy = privacyPolicy;
        this.retorePremium = retorePremium;
        this.termConditions = termConditions;
        this.tvGetPremium = tvGetPremium;
    }
}

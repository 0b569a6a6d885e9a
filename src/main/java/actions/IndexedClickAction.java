package actions;

import android.content.Intent;
import android.view.View;

import com.melviza.icon.ui.ActivityBuyPremium;
import com.melviza.icon.ui.bottom_nav.home.HomeFragment;

/**
 * A click listener whose {@code kind} selects the action on {@code target}:
 * 5, the Home tab's premium banner, opens the premium screen.
 */
public final class IndexedClickAction implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public IndexedClickAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        HomeFragment fragment = (HomeFragment) target;
        fragment.startActivity(new Intent(fragment.requireContext(), ActivityBuyPremium.class));
    }
}

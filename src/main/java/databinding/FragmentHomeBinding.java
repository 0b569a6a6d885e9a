/*
 * Unlike the id-lookup bindings, this one finds nothing itself: the caller passes in the root and
 * each view, and the constructor only stores them in final fields.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

/** Views of fragment_home that HomeFragment binds. */
public final class FragmentHomeBinding {
    public final ConstraintLayout root;
    public final ImageView btnClosePremium;
    public final MaterialCardView cardAlbum;
    public final MaterialCardView cardCamera;
    public final MaterialCardView cardFiles;
    public final LinearLayout layoutBuyPremium;

    /**
     * The argument order matches the field order, and the three cards share one type, so passing
     * two of them swapped would compile unnoticed.
     */
    public FragmentHomeBinding(ConstraintLayout root, ImageView btnClosePremium, MaterialCardView cardAlbum,
            MaterialCardView cardCamera, MaterialCardView cardFiles, LinearLayout layoutBuyPremium) {
        this.root = root;
        this.btnClosePremium = btnClosePremium;
        this.cardAlbum = cardAlbum;
        this.cardCamera = cardCamera;
        this.cardFiles = cardFiles;
        this.layoutBuyPremium = layoutBuyPremium;
    }
}

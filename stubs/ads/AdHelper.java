// Stand-in for the app's interstitial ad helper (shown from the drawer header's back icon to free
// users). Ads are not rebuilt here: the stand-in loads no ad, so showAd has none to show.
package ads;

public final class AdHelper {
    public boolean showAd() {
        return false;
    }
}

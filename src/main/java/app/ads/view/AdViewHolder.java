/*
 * Pairs an AdView with a dismissed flag that starts false.
 */
package app.ads.view;

import com.aniview.ads.AdView;

/**
 * Simple AdViewHolder
 */
public class AdViewHolder {
    public AdView adView;

    public boolean dismissed = false;

    public AdViewHolder(AdView adView) {
        this.adView = adView;
    }

}

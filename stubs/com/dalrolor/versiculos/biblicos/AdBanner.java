package com.dalrolor.versiculos.biblicos;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's banner, which is not rebuilt here: it leaves the ad area empty
 * and shows no ad.
 */
public final class AdBanner {

    public static void load(Activity activity, LinearLayout adLayout) {
    }
}

/*
 * Starts the given intent from the given activity, passing it on unchanged.
 */
package com.dalrolor.versiculos.biblicos;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}

package com.dalrolor.versiculos.biblicos;

import android.app.Activity;
import android.content.Intent;

// The app's "set as" settings: the "set as" chooser is on, and there is no fallback screen.
public final class SetAsSupport {

    public static boolean isAvailable() {
        return true;
    }

    public static boolean hasFallback() {
        return false;
    }

    // Opens the system's wallpaper picker.
    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}

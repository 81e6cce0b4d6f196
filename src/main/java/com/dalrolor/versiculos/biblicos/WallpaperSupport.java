package com.dalrolor.versiculos.biblicos;

// The app's wallpaper setting: setting a photo as wallpaper is on.
public final class WallpaperSupport {

    public static boolean isDisabled() {
        return false;
    }
}

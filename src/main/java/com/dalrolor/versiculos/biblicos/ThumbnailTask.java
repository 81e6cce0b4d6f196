package com.dalrolor.versiculos.biblicos;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

// Shows a loaded thumbnail on its view, unless the view has since been bound to another path.
public class ThumbnailTask {

    private final ImageView imageView;
    private final String path;

    public ThumbnailTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    public void onThumbnailLoaded(BitmapDrawable drawable) {
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            imageView.setTag(null);
        }
    }
}

/*
 * Shows one gallery photo as the screen's only view. The base onCreate calls setContentView first,
 * which builds the ImageView. This onCreate then reads the index extra, opens that file from the
 * gallery's asset folder and decodes it into the view. Up appears when isParentReachable finds a
 * loadable class, other than this one, among the activity_000_classes names.
 */
package com.dalrolor.versiculos.biblicos;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

// Shows one photo of the gallery, the one at the "index_position" extra, whole.
public class Gallery55864_Content extends AndromoActivity {

    /**
     * A single checker serves every instance; it holds no fields.
     */
    private static AndromoActivity.ParentChecker parentHelper = new AndromoActivity.ParentChecker();

    private ImageView photoView;

    @Override
    protected String getActivityTitleForAnalytics() {
        return super.getString(R.string.Gallery55864_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected void setContentView() {
        photoView = new ImageView(this);
        setContentView(photoView);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery55864_activity_title);
        // A missing extra gives index 0. An index past the end of the photo list throws
        // ArrayIndexOutOfBoundsException on the next lines.
        int photoIndex = getIntent().getIntExtra("index_position", 0);
        final String photoFolder = "Gallery55864" + "/" + "gallery_440551_472066_55864" + "/";
        final String[] photoFiles = getResources().getStringArray(R.array.Gallery55864_photo_files);
        // The stream closes once decoding ends. An asset that fails to open leaves the view empty,
        // since the exception only prints its stack trace.
        try (InputStream in = getAssets().open(photoFolder + photoFiles[photoIndex])) {
            photoView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException exception) {
            exception.printStackTrace();
        }
    }

    protected boolean isParentReachable() {
        return parentHelper.isReachable(this, "material");
    }

    public String[] getParentClassNamesArray() {
        return super.getResources().getStringArray(R.array.activity_000_classes);
    }
}

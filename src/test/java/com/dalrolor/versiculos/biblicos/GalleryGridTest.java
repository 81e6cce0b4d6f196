/*
 * Checks the gallery grid as the launcher opens it: its title, no Up, the column count, the cell
 * spacing, and that every thumbnail holds its asset photo. Two more tests set the screen size
 * through qualifiers and check the column count and the thumbnail width that follows from it.
 */
package com.dalrolor.versiculos.biblicos;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics mode makes BitmapFactory decode real pixels, which every sameAs comparison here
 * depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryGridTest {

    @Test
    public void launcherOpensTheGridWithEveryPhoto() throws Exception {
        AppCompatActivity activity = (AppCompatActivity) Start.launch().get();
        assertTrue(activity instanceof Gallery55864);
        assertEquals("Versículos bíblicos", activity.getSupportActionBar().getTitle());
        // The grid is the top screen: its own class is its only parent, so Up is not shown.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Thumbnails decode on a background thread, so without this wait the drawables checked
        // below could still be missing.
        Start.awaitThumbnails(recycler);
        // 320 px wide: min(320 / 3, 470 / 3) = 106, 320 / 106 rounds up to 4 columns of 80 px.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        String[] photos = activity.getResources().getStringArray(R.array.Gallery55864_photo_index_files);
        // Every photo must be laid out at once, which means the whole grid fits on the test
        // screen.
        assertEquals(photos.length, recycler.getChildCount());
        // 4 dp of spacing on each side of every cell.
        assertEquals(80 + 4, recycler.getChildAt(1).getLeft());
        for (int i = 0; i < photos.length; i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            assertEquals(80, thumbnail.getWidth());
            assertEquals(80, thumbnail.getHeight());
            try (InputStream in = activity.getAssets().open("Gallery55864/gallery_440551_472066_55864/" + photos[i])) {
                Bitmap photo = BitmapFactory.decodeStream(in);
                // sameAs compares pixels, so each cell must hold the photo for its own position
                // and not one decoded for another cell.
                assertTrue(photos[i], ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().sameAs(photo));
            }
        }
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp")
    public void portraitScreenFitsThreeColumnsExactly() throws Exception {
        // By the first test's rule: min(1080 / 3, 1920 / 3) = 360, which divides 1080 exactly into
        // 3 columns of 360.
        assertColumns(3, 360);
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp")
    public void landscapeScreenRoundsTheColumnsUp() throws Exception {
        // min(1920 / 3, 1080 / 3) = 360, and 1920 / 360 = 5.33, rounded up to 6 columns of 1920 /
        // 6 = 320.
        assertColumns(6, 320);
    }

    private static void assertColumns(int columns, int thumbnailSize) throws Exception {
        // The test does not wait for thumbnails, because only layout sizes are checked and those
        // need no decoded bitmap.
        RecyclerView recycler = Start.launch().get().findViewById(R.id.recycler);
        assertEquals(columns, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(thumbnailSize, recycler.getChildAt(0).findViewById(R.id.thumbnail).getWidth());
    }
}

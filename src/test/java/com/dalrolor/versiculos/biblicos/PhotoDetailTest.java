/*
 * Follows a tap from the grid into the detail screen. The click must start Gallery55864_Content
 * with the tapped position as index_position. The detail built from that same captured intent must
 * show that photo's exact pixels, and it must show Up, which then finishes the screen. So what the
 * grid sends is checked against what the detail reads.
 */
package com.dalrolor.versiculos.biblicos;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoDetailTest {

    @Test
    public void tapOpensThePhotoAndUpReturnsToTheGrid() throws Exception {
        Gallery55864 gallery = (Gallery55864) Start.launch().get();
        RecyclerView recycler = gallery.findViewById(R.id.recycler);
        // As on a device, starting a screen that the manifest does not declare fails.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Position 1 is used because a missing extra defaults to 0, which would pass by accident
        // for the first cell.
        recycler.getChildAt(1).performClick();
        Intent detailIntent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery55864_Content.class.getName(), detailIntent.getComponent().getClassName());
        assertEquals(1, detailIntent.getIntExtra("index_position", -1));

        Gallery55864_Content detail = Robolectric.buildActivity(Gallery55864_Content.class, detailIntent).setup().get();
        // The detail's only content is the ImageView it set directly, so that view is the first
        // child of android.R.id.content.
        ImageView photoView = (ImageView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        // The file at index 1 of the photo list is expected to be versiculo_2.jpg.
        try (InputStream in = detail.getAssets().open("Gallery55864/gallery_440551_472066_55864/versiculo_2.jpg")) {
            assertTrue(((BitmapDrawable) photoView.getDrawable()).getBitmap().sameAs(BitmapFactory.decodeStream(in)));
        }
        ActionBar actionBar = detail.getSupportActionBar();
        // Up shows here, unlike on the grid, because the detail's parent class list names a
        // loadable class other than its own.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(detail).clickMenuItem(android.R.id.home);
        // The base class answers the home item by calling finish(), so the screen is finishing and
        // no intent is started.
        assertTrue(detail.isFinishing());
    }
}

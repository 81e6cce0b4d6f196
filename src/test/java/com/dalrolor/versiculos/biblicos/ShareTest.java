/*
 * Checks sharing end to end. Choosing the share item on the third photo must start a chooser
 * wrapping an ACTION_SEND of image/jpeg whose stream URI points at FileAssetProvider. Reading that
 * URI through a ContentResolver must then give the asset's exact bytes. A second test checks that
 * a URI naming no asset fails with FileNotFoundException.
 */
package com.dalrolor.versiculos.biblicos;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * The authority is the provider's full class name, and the path after the slash names the
     * asset.
     */
    private static final String PROVIDER = "content://com.dalrolor.versiculos.biblicos.provider.FileAssetProvider/";

    @Test
    public void shareStartsAChooserWhoseStreamGivesThePhotosBytes() throws Exception {
        Gallery55864 gallery = (Gallery55864) Start.launch().get();
        Start.choose(gallery, 2, "Compartir");
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        String photoPath = "Gallery55864/gallery_440551_472066_55864/versiculo_3.jpg";
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Position 2 maps to versiculo_3.jpg, and the URI carries the asset path as it is, with no
        // copy made.
        assertEquals(PROVIDER + photoPath, stream.toString());

        ContentResolver receiver = gallery.getContentResolver();
        // The resolver gets the type from the provider's getType, which guesses it from the .jpg
        // extension.
        assertEquals("image/jpeg", receiver.getType(stream));
        try (InputStream shared = receiver.openInputStream(stream); InputStream photo = gallery.getAssets().open(photoPath)) {
            assertArrayEquals(photo.readAllBytes(), shared.readAllBytes());
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void uriThatNamesNoAssetIsNotFound() throws Exception {
        // The provider turns the asset manager's IOException into a FileNotFoundException, which
        // is what reaches this caller.
        RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(Uri.parse(PROVIDER + "Gallery55864/gallery_440551_472066_55864/none.jpg"));
    }
}

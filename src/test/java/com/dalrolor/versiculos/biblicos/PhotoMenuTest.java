/*
 * Drives the grid's long-press photo menu. It checks the menu's title and items, then the
 * wallpaper path with storage permission granted, missing, or behind a rationale, and the path
 * with no chooser, which sets the wallpaper directly. Each test starts from a newly launched grid,
 * and Start.choose long-presses a cell and taps an item by its title. Results are read back from
 * Robolectric shadows: started intents, permission requests, MediaStore inserts, the
 * WallpaperManager bitmap and shown toasts. The copied files are compared byte for byte with the
 * assets.
 */
package com.dalrolor.versiculos.biblicos;

import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoMenuTest {

    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * Start.choose matches this exact title to pick the wallpaper item.
     */
    private static final String SET_AS_WALLPAPER = "Establecer como fondo de pantalla";

    /**
     * The application's shadow grants permissions and records content inserts for the assertions
     * below.
     */
    private final Application application = RuntimeEnvironment.getApplication();
    private Gallery55864 gallery;

    @Before
    public void launch() throws Exception {
        // Runs before each test, so every test starts from a newly launched grid.
        gallery = (Gallery55864) Start.launch().get();
    }

    @Test
    public void longPressBuildsThePhotoMenu() {
        ((RecyclerView) gallery.findViewById(R.id.recycler)).getChildAt(2).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Imagen", shadowOf(menu).getTitle().toString());
        ListAdapter items = menu.getListView().getAdapter();
        assertEquals(2, items.getCount());
        assertItem(items.getItem(0), 1, SET_AS_WALLPAPER);
        assertItem(items.getItem(1), 3, "Compartir");
    }

    private static void assertItem(Object item, int groupId, String title) {
        MenuItem menuItem = (MenuItem) item;
        assertEquals(groupId, menuItem.getGroupId());
        // Every entry has item id 2, so only the group id (1 for wallpaper, 3 for share) tells the
        // two actions apart.
        assertEquals(2, menuItem.getItemId());
        assertEquals(title, menuItem.getTitle().toString());
    }

    @Test
    public void grantedWallpaperCopiesThePhotoAndStartsTheSetAsChooser() throws Exception {
        shadowOf(application).grantPermissions(STORAGE);
        // With the permission granted, no request is made: the asset is copied into the pictures
        // folder and then the chooser starts.
        Start.choose(gallery, 1, SET_AS_WALLPAPER);
        File copy = new File(picturesFolder(), "wallpaper.jpg");
        assertCopyOf(1, copy);
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The chooser carries the MediaStore row inserted for the copy.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), attach.getData().toString().replaceAll("/\\d+$", ""));
        // The first recorded insert's _data column holds the copy's absolute path, which ties the
        // MediaStore row to the file on disk.
        assertEquals(copy.getAbsolutePath(), shadowOf(application.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString("_data"));

        // wallpaper.jpg still exists from the first copy, so this second copy must take the next
        // name, wallpaper1.jpg, instead of overwriting it.
        Start.choose(gallery, 2, SET_AS_WALLPAPER);
        assertCopyOf(2, new File(picturesFolder(), "wallpaper1.jpg"));
    }

    @Test
    public void missingPermissionIsRequestedAndOnlyAGrantResumesWithTheStoredPhoto() throws Exception {
        // Without the permission, choosing the item only requests it with code 2, which starts the
        // system permission screen.
        Start.choose(gallery, 3, SET_AS_WALLPAPER);
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {STORAGE}, request.requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(gallery).getNextStartedActivity().getAction());
        // A denial must drop the pending photo, so no chooser is started.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(gallery).getNextStartedActivity());

        shadowOf(application).grantPermissions(STORAGE);
        // A later grant with code 2 resumes with the photo stored when the request was made
        // (position 3), without the menu being opened again.
        gallery.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertCopyOf(3, new File(picturesFolder(), "wallpaper.jpg"));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
    }

    @Test
    public void rationaleDialogRequestsOnOkAndCancelDrops() {
        // Makes the grid show its rationale dialog instead of requesting the permission at once.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Start.choose(gallery, 0, SET_AS_WALLPAPER);
        // The negative button must close the dialog without any permission request.
        clickRationale(DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(gallery).getLastRequestedPermission());

        Start.choose(gallery, 0, SET_AS_WALLPAPER);
        // The positive button sends the request with the same code, 2.
        clickRationale(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
    }

    private static void clickRationale(int button) {
        // The rationale is an appcompat AlertDialog, unlike the framework AlertDialog used for the
        // photo menu, so it needs its own cast.
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(button).performClick();
        // AlertDialog button clicks reach their listeners through a message on the main looper, so
        // idling runs them before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withNoChooserTheWallpaperIsSetFromTheAssetAndOnlyItsBroadcastShowsTheToast() {
        shadowOf(application).grantPermissions(STORAGE);
        // With activity checks on, starting an activity the manifest does not declare fails, which
        // leaves no chooser and sends the grid down its direct wallpaper path.
        shadowOf(application).checkActivities(true);
        Start.choose(gallery, 3, SET_AS_WALLPAPER);
        assertNotNull(shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        // The toast is expected only once this broadcast arrives, so the test sends it itself.
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Fondo de pantalla establecido", ShadowToast.getTextOfLatestToast());
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        // The second broadcast must add no toast, so the count stays at one.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    private static File picturesFolder() {
        // The copies go into a named folder under the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Imágenes versículos bíblicos");
    }

    /**
     * Compares the copy with the asset at the same index byte for byte, so any re-encoding of the
     * photo fails the test.
     */
    private void assertCopyOf(int photoIndex, File copy) throws Exception {
        String photo = application.getResources().getStringArray(R.array.Gallery55864_photo_files)[photoIndex];
        try (InputStream in = application.getAssets().open("Gallery55864/gallery_440551_472066_55864/" + photo)) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
    }
}

/*
 * Shows the bundled image assets as a grid of thumbnails, opens a detail screen when one is
 * tapped, and offers a long-press menu to set an image as wallpaper or share it. onCreate sizes
 * the thumbnails from the display and hands them to PhotoAdapter. Each ThumbnailHolder reports
 * taps back through openDetail and builds the context menu, which stores the adapter position as
 * the item id for onContextItemSelected to read. Setting a wallpaper may first need a storage
 * permission round trip, with selectedPhotoIndex carried over to onRequestPermissionsResult. The
 * receiver registered in onCreate and unregistered in onDestroy shows a success toast only while
 * wallpaperSetPending is set.
 */
package com.dalrolor.versiculos.biblicos;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery55864 extends AndromoActivity implements PhotoClickListener {

    /**
     * Created in the constructor, registered in onCreate and unregistered in onDestroy, so those
     * two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperChangeReceiver;
    /**
     * Remembers which photo was chosen while the permission request is pending, so
     * onRequestPermissionsResult can set the wallpaper for that same photo.
     */
    private int selectedPhotoIndex;
    private int pendingIndex = -1;
    /**
     * Set just before WallpaperManager.setStream and cleared on failure or by WallpaperReceiver.
     * Wallpaper changes made by other apps, or through the chooser, therefore produce no success
     * toast.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Static so the static nested ThumbnailHolder can read it; together with wallpaperAllowed it
     * decides which menu entries exist and whether their handlers act.
     */
    private static boolean shareAllowed = true;
    private static boolean wallpaperAllowed = !WallpaperSupport.isDisabled();
    private static AndromoActivity.ParentChecker parentHelper = new AndromoActivity.ParentChecker();
    private int thumbnailSize = 0;
    /**
     * -1 means not fetched yet; onCreate fills it once.
     */
    int sourceId = -1;
    /**
     * Always set to 2 before a request, which is the case onRequestPermissionsResult handles.
     */
    int permissionRequestCode;

    PhotoAdapter photoAdapter;
    private int columnCount = 0;
    /**
     * 1 builds a spaced grid; 0 or any other value builds a plain vertical list.
     */
    private int layoutStyle = 1;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;


    @Override
    protected String getActivityTitleForAnalytics() {
        return super.getString(R.string.Gallery55864_activity_title);
    }


    /**
     * Starts the detail activity by class name and passes the tapped index as "index_position". If
     * that class cannot be loaded, the tap does nothing.
     */
    @Override
    public void openDetail(int photoIndex) {
        try {
            Intent detailIntent = new Intent(this, Class.forName("com.dalrolor.versiculos.biblicos.Gallery55864_Content"));
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailIntent.putExtra("index_position", photoIndex);
            ActivityLauncher.start(this, detailIntent);
        }
        catch (ClassNotFoundException exception) {
            return;
        }
    }

    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the views are built, and matched by the unregister call in onDestroy.
        IntentFilter wallpaperIntentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(wallpaperChangeReceiver, wallpaperIntentFilter);
        if (sourceId == -1) {
            sourceId = SourceIdProvider.getSourceId(this);
        }
        setToolbarTitle(R.string.Gallery55864_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // A third of the shorter side gives the first size; columns are rounded up, and the
            // size is then shrunk so the columns fill the width exactly. For example, 1000x1500
            // gives min(333,500)=333, then 1000/333=3, and 3 < 3.003 raises it to 4 columns of
            // 1000/4=250. A 1080-wide screen gives 3 columns of 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < (double)display.getWidth() / thumbnailSize) columnCount++;
            thumbnailSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutStyle) {
                case 1:  layoutManager = new GridLayoutManager(this, columnCount); break;
                case 0:  layoutManager = new LinearLayoutManager(this); break;
                default: layoutManager = new LinearLayoutManager(this); break;
            }
            recyclerView.setLayoutManager(layoutManager);
            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutStyle == 1) {
                // Only the grid gets spacing between cells.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(photoAdapter);
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        // Loads a banner into the content ad container; onDelayedAdLoad repeats this for the same
        // layout.
        AdBanner.load(this, adLayout);
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangeReceiver);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    protected boolean isParentReachable() {
        // Delegates to the shared static checker, passing the key "material".
        return parentHelper.isReachable(this, "material");
    }

    public String[] getParentClassNamesArray() {
        return super.getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    public boolean onContextItemSelected(MenuItem menuItem) {
        // ThumbnailHolder puts the adapter position in the item id and the action in the group id:
        // 1 sets a wallpaper and 3 shares.
        int photoIndex = menuItem.getItemId();

        // A holder reports NO_POSITION when it is not bound to an item. It is left to the
        // superclass.
        if (photoIndex == RecyclerView.NO_POSITION) return super.onContextItemSelected(menuItem);

        boolean optionSupported = false;
        switch (menuItem.getGroupId()) {
            case 1:
                optionSupported = true;
                if (wallpaperAllowed) {
                    // Both values are stored before any branch, because the permission result
                    // arrives later in a separate callback that reads them.
                    permissionRequestCode = 2;
                    selectedPhotoIndex = photoIndex;
                    if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int which) {
                                    // Only the positive button requests the permission. Cancel
                                    // leaves the wallpaper unset.
                                    if (which != DialogInterface.BUTTON_POSITIVE) return;
                                    ActivityCompat.requestPermissions(Gallery55864.this, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, permissionListener).setNegativeButton(android.R.string.cancel, permissionListener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
                        }
                    }
                    else setWallpaper(photoIndex);
                }
                break;
            case 2:
                // The menu built in this file adds only groups 1 and 3. Group 2 is consumed
                // without any action.
                optionSupported = true;
                break;
            case 3:
                optionSupported = true;
                if (shareAllowed) {
                    Intent sendIntent = null;
                    if (shareAllowed) {
                        sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");
                        String photoAssetPath = photoAssetPath(photoIndex);

                        if (photoAssetPath != "") {
                            // The asset's relative path is appended to the app's file-asset
                            // provider authority, and the intent is wrapped in a chooser. When no
                            // path is found, nothing is started.
                            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.dalrolor.versiculos.biblicos.provider.FileAssetProvider/" + photoAssetPath));
                            sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        } else {
                            sendIntent = null;
                        }
                    }
                    if (sendIntent != null) {
                        startActivity(sendIntent);
                    }
                }
                break;
        }

        if (optionSupported) {
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    /**
     * Prefers the system "set as" chooser, which needs a media-store content URI. So the asset is
     * copied to Pictures, and its row is found or inserted. If no activity handles the chooser, it
     * uses SetAsSupport's fallback or writes the asset straight through WallpaperManager.
     */
    private void setWallpaper(int photoIndex) {
        Uri photoUri;
        if (wallpaperAllowed) {
            // Gingerbread and newer, or devices where SetAsSupport is available, take the chooser
            // route. Other devices take the else branch and set the stream directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || SetAsSupport.isAvailable()) {
                String photoAssetPath;
                if (wallpaperAllowed) {
                    photoAssetPath = photoAssetPath(photoIndex);
                    if (photoAssetPath != "") {
                        photoUri = copyAssetToPictures(photoIndex, wallpaperAllowed);
                        File wallpaperFile = new File(photoUri.getPath());
                        String wallpaperPath = wallpaperFile.getAbsolutePath();
                        // Looks up an existing media row whose _data column equals the copy's
                        // absolute path. A found id of 42 becomes the images URI with "/42"
                        // appended.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, "_data=? ", new String[]{wallpaperPath}, null);
                        if (cursor != null && cursor.moveToFirst()) {
                            int column = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                            photoUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(column)));
                        } else if (wallpaperFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put("_data", wallpaperPath);
                            photoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        } else photoUri = null;
                        // The cursor is closed after both lookup outcomes.
                        if (cursor != null) cursor.close();
                        if (photoUri != null) {
                            Intent mediaIntent = new Intent("android.intent.action.ATTACH_DATA");
                            mediaIntent.setDataAndType(photoUri, "image/*");
                            mediaIntent.putExtra("mimeType", "image/*");
                            // Lets the chosen app read and write the media-store URI it receives.
                            mediaIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent wallpaperIntent = Intent.createChooser(mediaIntent, getString(R.string.set_as_chooser_title));
                            wallpaperIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivityTitleForAnalytics();
                            try {
                                startActivity(wallpaperIntent);
                            } catch (ActivityNotFoundException e) {
                                if (SetAsSupport.hasFallback()) {
                                    SetAsSupport.showFallback(this);
                                } else {
                                    try {
                                        if (photoAssetPath != "") {
                                            try (InputStream is = getResources().getAssets().open(photoAssetPath)) {
                                                // The flag is raised before setStream so that the
                                                // WALLPAPER_CHANGED broadcast it triggers shows the
                                                // success toast. On an IOException the flag is
                                                // lowered and a failure toast is shown instead.
                                                wallpaperSetPending = true;
                                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                                wallpaperManager.setStream(is);
                                                getActivityTitleForAnalytics();
                                                return;
                                            } catch (IOException e1) {
                                                wallpaperSetPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                        }
                                        return;
                                    } catch (NullPointerException e1) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // This path has no chooser, so the asset stream goes directly to WallpaperManager.
                String photoAssetPath = photoAssetPath(photoIndex);
                if (photoAssetPath != "") {
                    try (InputStream is = getResources().getAssets().open(photoAssetPath)) {
                        wallpaperSetPending = true;
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(is);
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    private Uri copyAssetToPictures(int photoIndex, boolean isWallpaper) {
        Uri resultUri = null;
        String photoAssetPath = photoAssetPath(photoIndex);
        if (photoAssetPath != "") {
            Uri sourcePhotoUri = Uri.parse(photoAssetPath);
            if (sourcePhotoUri != null) {
                String photoExtension, photoTitle, photoFileName;
                photoFileName = sourcePhotoUri.getLastPathSegment();
                photoTitle = photoFileName;
                photoExtension = photoFileName.substring(photoFileName.lastIndexOf("."));
                if (isWallpaper) {
                    if (photoFileName != null && !"".equals(photoFileName)) {
                        photoExtension = photoFileName.substring(photoFileName.lastIndexOf("."));
                        photoTitle = "wallpaper";
                    } else {
                        photoTitle = "wallpaper";
                        photoExtension = ".jpg";
                    }
                } else if (photoFileName == null || "".equals(photoFileName)) {
                    photoTitle = "image";
                    photoExtension = ".jpg";
                }
                File destinationDir;
                // Copies go into a fixed subfolder of the public Pictures directory. Before Froyo,
                // the same path is built by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) destinationDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Imágenes versículos bíblicos");
                else destinationDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Imágenes versículos bíblicos");
                // Created on first use, so later copies land in the same folder.
                if (!destinationDir.exists()) {
                    destinationDir.mkdirs();
                }
                String destinationPath = destinationDir.getAbsolutePath();
                if (destinationPath != null) {
                    // A unique name keeps earlier copies from being overwritten.
                    resultUri = Uri.parse(uniqueFileUri(destinationPath, photoTitle, photoExtension));
                }
                File destinationFile = null;
                if (resultUri != null) destinationFile = new File(resultUri.getPath());
                if (destinationFile != null) {
                    try {
                        AssetFileDescriptor sourceFileDescriptor = getResources().getAssets().openFd(photoAssetPath);
                        copyStream(sourceFileDescriptor, destinationFile);
                        // Asks the media scanner to index the copy. setWallpaper also inserts the
                        // row itself if the scan has not happened yet.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", resultUri));
                    } catch (IOException exception) {
                        // A failed copy is only logged; the URI is still returned.
                        exception.printStackTrace();
                    }
                }
            }
        }
        return resultUri;
    }

    // Appends a counter to the name until no file with that name exists.
    private static String uniqueFileUri(String destinationPath, String title, String extension) {
        int fileSuffix = 0;
        String iteratedName = title + extension;
        File destinationFile = new File(destinationPath, iteratedName);
        while (destinationFile.exists()) {
            fileSuffix++;
            iteratedName = title + Integer.toString(fileSuffix) + extension;
            destinationFile = new File(destinationPath, iteratedName);
        }
        return "file://" + destinationPath + File.separator + iteratedName;
    }

    /**
     * Copies in 8 KiB chunks until read returns -1. Both streams are closed in finally, and an
     * IOException is logged and rethrown so the caller can log it too.
     */
    private static void copyStream(AssetFileDescriptor sourceFileDescriptor, File destinationFile) throws IOException {
        OutputStream out = null;
        InputStream in = null;
        try {
            byte[] buffer = new byte[8 * 1024];
            in = new BufferedInputStream(sourceFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }finally{
            try{
                if(in != null) in.close();
                if(out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Builds the path relative to the assets root by prefixing the gallery folder onto the entry
     * at photoIndex. The index must be within the array's range. The adapter reads a separate
     * thumbnail array, so both arrays must list the photos in the same order.
     */
    private String photoAssetPath(int photoIndex) {
        final String photoFolder = "Gallery55864" + "/" + "gallery_440551_472066_55864" + "/";
        final String[] photoFiles = getResources().getStringArray(R.array.Gallery55864_photo_files);
        if (photoFiles[photoIndex] != "") {
            return photoFolder + photoFiles[photoIndex];
        }
        return "";
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdBanner.load(this, adLayout);
    }

    /**
     * Request code 2 matches permissionRequestCode. An empty grantResults array, from an
     * interrupted request, is treated as a denial, and a denial does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) setWallpaper(selectedPhotoIndex);
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public Gallery55864() {
        // The receiver is an inner class, so it is built here, where the enclosing instance
        // exists.
        wallpaperChangeReceiver = new WallpaperReceiver();
    }

    /**
     * Static, so it holds no implicit reference to the activity. It reads the thumbnail file names
     * once in its constructor and loads each cell's image through the shared ThumbnailLoader.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ThumbnailLoader thumbnailLoader = null;
        private int thumbnailSize;
        private PhotoClickListener itemClickListener;
        Resources resources;
        /**
         * A thumbnail array kept apart from the full-size array used by photoAssetPath; positions
         * in the two arrays must match.
         */
        int photoFilesArrayRes = R.array.Gallery55864_photo_index_files;
        String[] photoFileNames;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener itemClickListener) {
            this.inflater = LayoutInflater.from(context);
            thumbnailLoader = ThumbnailLoader.getInstance(context);
            resources = context.getResources();
            photoFileNames = resources.getStringArray(photoFilesArrayRes);
            this.thumbnailSize = thumbnailSize;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            // Every holder shares the same size and listener, which is the activity.
            return new ThumbnailHolder(v, thumbnailSize, itemClickListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;

            if (thumbnailHolder != null && thumbnailHolder.thumbnailView != null) {

                final String photoFolder = "Gallery55864" + "/" + "gallery_440551_472066_55864" + "/";
                String photoPath = photoFolder + photoFileNames[position];

                ThumbnailTask thumbnailTask = new ThumbnailTask(thumbnailHolder.thumbnailView, photoPath);
                // The view is tagged with the path while the load is pending. When the loader
                // returns a drawable at once, it is shown and the tag is cleared.
                thumbnailHolder.thumbnailView.setTag(photoPath);
                BitmapDrawable displayDrawable = thumbnailLoader.loadDrawable(photoPath, thumbnailTask);
                if (displayDrawable != null) {
                    thumbnailHolder.thumbnailView.setImageDrawable(displayDrawable);
                    thumbnailHolder.thumbnailView.setTag(null);
                }
            }
        }

        @Override
        public int getItemCount() {
            // The grid size comes from the thumbnail array, so every position must also be valid
            // in the full-size array.
            return photoFileNames.length;
        }

        /**
         * Each cell is a fixed square of thumbnailSize. A context menu listener is attached only
         * if sharing or wallpaper setting is allowed.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnailView = null;
            private PhotoClickListener clickListener;

            public ThumbnailHolder(View itemView, int thumbnailSize, PhotoClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);
                if (wallpaperAllowed || shareAllowed) itemView.setOnCreateContextMenuListener(this);

                thumbnailView = itemView.findViewById(R.id.thumbnail);
                if (thumbnailView != null) {
                    thumbnailView.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            public final void onClick(View v) {
                if (clickListener != null) {
                    // The position is passed on as is, including NO_POSITION when the holder is
                    // not bound.
                    int position = getAdapterPosition();
                    clickListener.openDetail(position);
                }
            }

            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes every item's id, and the group id names the action:
                // 1 for wallpaper, 3 for share. onContextItemSelected reads both back.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperAllowed) {
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareAllowed) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }
    
    /**
     * An inner class so it can read and clear the activity's pending flag. It shows the toast once
     * for each direct wallpaper set.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        public final void onReceive(Context context, Intent intent) {
            // Any wallpaper change broadcast that arrives while the flag is set counts as success.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG)
                        .show();
                wallpaperSetPending = false;
            }
        }

        private WallpaperReceiver() {
        }

    }

}

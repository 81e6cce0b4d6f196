package com.dalrolor.versiculos.biblicos;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a launcher would, under Robolectric, its host here: the activity that the
 * manifest's MAIN/LAUNCHER intent resolves to is created, started and resumed, its grid is loaded,
 * and the window is drawn to target/start.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        return Robolectric.buildActivity(activityClass, intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name)).setup();
    }

    // Runs the main looper until the background decoding has handed every bound thumbnail over.
    public static void awaitThumbnails(RecyclerView recyclerView) throws InterruptedException {
        for (int attempt = 0; attempt < 200; attempt++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            boolean loaded = recyclerView.getChildCount() > 0;
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                loaded &= recyclerView.getChildAt(i).findViewById(R.id.thumbnail).getTag() == null;
            }
            if (loaded) return;
            Thread.sleep(10);
        }
    }

    // Long-presses the thumbnail at that position, as a user would, and taps the menu item so titled.
    public static void choose(Activity activity, int position, String title) {
        RecyclerView recyclerView = activity.findViewById(R.id.recycler);
        recyclerView.getChildAt(position).performLongClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getTitle().toString().equals(title)) {
                items.performItemClick(null, i, 0);
            }
        }
    }

    @Test
    public void start() throws Exception {
        AppCompatActivity activity = (AppCompatActivity) launch().get();
        RecyclerView recyclerView = activity.findViewById(R.id.recycler);
        awaitThumbnails(recyclerView);
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(activity.getClass().getSimpleName() + " started: \"" + activity.getSupportActionBar().getTitle()
                + "\", " + recyclerView.getAdapter().getItemCount() + " photos in the grid; window drawn to target/start.png");
    }
}

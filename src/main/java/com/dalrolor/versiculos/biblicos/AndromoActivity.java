package com.dalrolor.versiculos.biblicos;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * The base of the app's screens. Each screen sets its own content view and says whether a parent
 * screen can be reached, which shows Up in the action bar.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract String getActivityTitleForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract void setContentView();

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isParentReachable()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int titleRes) {
        setTitle(titleRes);
    }

    // Called by the ad service when a delayed ad may be loaded; screens with ads reload theirs.
    public void onDelayedAdLoad() {
    }

    public static class ParentChecker {

        // A parent is reachable when one of the activity's parent class names is a class that
        // loads and is not the activity's own.
        public boolean isReachable(AndromoActivity activity, String navStyle) {
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    if (Class.forName(className) != activity.getClass()) {
                        return true;
                    }
                } catch (ClassNotFoundException exception) {
                    // Not part of this build; try the next name.
                }
            }
            return false;
        }
    }
}

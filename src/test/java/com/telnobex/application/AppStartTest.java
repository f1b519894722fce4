/*
 * Robolectric tests of start-up. One test resolves the launcher activity through the package
 * manager and polls until it starts MainActivity. It then checks the version and database path
 * saved in the "telnobex" preferences and builds the main screen from the intent that was handed
 * on. Another test blocks the copy and expects an error dialog whose OK finishes the splash
 * screen, with the version left unset. A third starts after TestApp.installed and expects an
 * immediate hand-on with the database file untouched.
 */
package com.telnobex.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;



import com.telnobex.application.ui.activities.MainActivity;
import com.telnobex.application.ui.activities.SplashScreenActivity;
import com.telnobex.application.ui.fragments.MainActivityFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android would: the launcher activity from the manifest copies the shipped
 * database, hands on to the main screen, and what the main screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Runs the main looper until the activity has started another one. */
    static Intent waitForNextActivity(Activity activity) throws InterruptedException {
        // Up to 200 rounds, each idling the main looper and then sleeping 20 ms, give work that
        // finishes off the main thread about four seconds of real time to post its hand-on; null
        // means nothing was started in that time.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric removes the intent it returns from the started-activity queue, so each
            // hand-on is seen only once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void launcherCopiesTheDatabaseAndOpensTheMainScreen() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Resolving the launcher by intent follows whatever the manifest declares instead of
        // naming the splash class.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        Intent main = waitForNextActivity(splash);
        assertNotNull("the splash screen handed on", main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default 0 would show if the copy never recorded its version.
        assertEquals(26, context.getSharedPreferences("telnobex", 0).getInt("db_version", 0));
        // The saved path must equal the absolute path of the copy in the app's internal files
        // directory.
        assertEquals(new java.io.File(context.getFilesDir(), "db_telnobex0.realm").getAbsolutePath(),
                context.getSharedPreferences("telnobex", 0).getString("database_path", ""));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        MainActivityFragment fragment = (MainActivityFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainFragment);
        System.out.println("Source language: " + fragment.fromLanguageText.getText());
        System.out.println("Target language: " + fragment.toLanguageText.getText());
        System.out.println("Topic: " + fragment.chooserCategoryText.getText());
        ListView list = fragment.toLanguageList;
        System.out.println("Target languages offered: " + list.getAdapter().getCount());
        assertEquals("English", fragment.fromLanguageText.getText().toString());
    }

    @Test
    public void aFailedCopyShowsTheDatabaseErrorAndLeavesTheVersionUnset() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // A directory at the database path keeps the copy from writing its file there.
        new java.io.File(context.getFilesDir(), "db_telnobex0.realm").mkdirs();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        assertNull(waitForNextActivity(splash));
        // The error dialog lives on the framework fragment manager, not the support one.
        android.app.DialogFragment error = (android.app.DialogFragment) splash.getFragmentManager().findFragmentByTag("dialog_database_error");
        assertEquals(0, context.getSharedPreferences("telnobex", 0).getInt("db_version", 0));
        error.getView().findViewById(R.id.okButton).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterStartsSkipTheCopy() throws Exception {
        android.content.Context context = TestApp.installed("1", "2", "88");
        java.io.File database = new java.io.File(context.getFilesDir(), "db_telnobex0.realm");
        // A fixed modification time of 1000 ms lets the last assertion notice any rewrite of the
        // file.
        database.setLastModified(1000L);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // There is no polling here, because the hand-on has already been recorded when setup
        // returns.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals(1000L, database.lastModified());
    }
}

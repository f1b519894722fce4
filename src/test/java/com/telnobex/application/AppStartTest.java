package com.telnobex.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;



import com.telnobex.application.ui.activities.MainActivity;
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
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void launcherCopiesTheDatabaseAndOpensTheMainScreen() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        Intent main = waitForNextActivity(splash);
        assertNotNull("the splash screen handed on", main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(26, context.getSharedPreferences("telnobex", 0).getInt("db_version", 0));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        MainActivityFragment fragment = (MainActivityFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainFragment);
        System.out.println("Source language: " + fragment.fromLanguageText.getText());
        System.out.println("Target language: " + fragment.toLanguageText.getText());
        System.out.println("Topic: " + fragment.chooserCategoryText.getText());
        ListView list = fragment.toLanguageList;
        System.out.println("Target languages offered: " + list.getAdapter().getCount());
        assertEquals("English", fragment.fromLanguageText.getText().toString());
    }
}

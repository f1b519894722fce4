/*
 * Set-up every app test starts from. installed resets the singletons, copies the shipped Realm
 * database into the files folder and writes the saved choices. pack fakes a finished audio
 * download, main builds the main screen, and fragment returns that screen's fragment. Tests call
 * installed first, then pack if needed, then open screens, because activities read the files and
 * preferences as they start; idle drains the main looper between steps.
 */
package com.telnobex.application;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.telnobex.application.model.PracticeSession;
import com.telnobex.application.ui.activities.MainActivity;
import com.telnobex.application.ui.fragments.MainActivityFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import alarms.AlarmScheduler;
import app.phrases.RealmPhraseStore;
import broadcast.LocalBroadcastManager;

/** Shared set-up: the copied database, the saved choices, an audio pack, the main screen. */
final class TestApp {
    /**
     * The files a pack holds; each gets three placeholder bytes, and the media shadow gives every
     * source a 1000 ms duration whatever its content.
     */
    static final String[] AUDIO = {"hello", "goodbye", "please", "thank_you", "yes", "no", "good_night", "bread", "water",
            "apple", "cheese", "coffee", "fish", "milk", "train", "airport", "ticket", "hotel", "map", "taxi", "passport"};

    /** A fresh app with the shipped database copied and db_version 26, as after a first run. */
    static Context installed(String from, String to, String topic) throws Exception {
        // Robolectric gives each test a new application but does not reset these static fields, so
        // without this a test would inherit an earlier test's instances.
        PracticeSession.instance = null;
        RealmPhraseStore.instance = null;
        LocalBroadcastManager.instance = null;
        AlarmScheduler.instance = null;
        Context context = RuntimeEnvironment.getApplication();
        // REPLACE_EXISTING overwrites a copy already on disk instead of failing.
        try (InputStream in = context.getAssets().open("database/db_telnobex0.realm")) {
            Files.copy(in, new File(context.getFilesDir(), "db_telnobex0.realm").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // commit writes before it returns, so the values are in place when the first activity
        // reads them.
        context.getSharedPreferences("telnobex", 0).edit().putInt("db_version", 26)
                .putString("selected_from_language", from).putString("selected_to_language", to)
                .putString("selected_topic", topic).commit();
        // Every media source reports 1000 ms, which QuizTest's 1100 ms wait outlasts.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The device has free space on its external storage.
        ShadowStatFs.registerStats(context.getExternalFilesDir(null), 1_000_000, 500_000, 500_000);
        return context;
    }

    /** Puts a language's audio pack on disk, as a finished download leaves it. */
    static void pack(Context context, String language) throws Exception {
        // The pack folder is named by language id under external files, so pack(context, "2")
        // fills the folder 2 with the AUDIO files.
        File folder = new File(context.getExternalFilesDir(null), language);
        folder.mkdirs();
        for (String name : AUDIO) Files.write(new File(folder, name + ".mp3").toPath(), new byte[] {1, 2, 3});
    }

    static ActivityController<MainActivity> main() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    static MainActivityFragment fragment(MainActivity activity) {
        return (MainActivityFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainFragment);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

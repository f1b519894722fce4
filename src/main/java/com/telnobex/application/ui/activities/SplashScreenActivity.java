/*
 * Entry screen that either prepares the database or goes straight on. On a first run it starts
 * DatabaseTask; otherwise proceed opens MainActivity and the splash closes. proceed also applies a
 * quiz alert's choices, carried as intent extras, to the saved preferences and to the practice
 * session before the main screen starts.
 */
package com.telnobex.application.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telnobex.application.R;
import com.telnobex.application.model.PracticeSession;
import com.telnobex.application.model.SharedPreferencesHelper;

import app.dialog.ErrorDialog;
import app.download.DatabaseTask;

/**
 * Launcher: on first run (db_version below 26) copies the shipped database with DatabaseTask,
 * then hands on to MainActivity; later runs hand on at once.
 */
public class SplashScreenActivity extends Activity {
    public ProgressBar progressBar;
    public TextView statusText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen_activity);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        statusText = (TextView) findViewById(R.id.statusText);
        // The preferences named "telnobex" hold the stored database version, and a missing value
        // counts as 0.
        if (getSharedPreferences("telnobex", MODE_PRIVATE).getInt("db_version", 0) < 26) {
            new DatabaseTask(this, getIntent(), 1).execute();
        } else {
            proceed(getIntent());
            // Finishing after the hand-off keeps the splash out of the back stack.
            finish();
        }
    }

    public final void showDatabaseError() {
        new ErrorDialog().show(getFragmentManager(), "dialog_database_error");
    }

    /**
     * Opens the main screen. An alarm's intent makes its languages and topic the session's and
     * asks the main screen for quiz mode.
     */
    public final void proceed(Intent intent) {
        // Only the source language extra is checked; the other two are read as given and may be
        // null.
        if (intent != null && intent.hasExtra("language_from_extra")) {
            SharedPreferencesHelper.saveString(this, "selected_from_language", intent.getStringExtra("language_from_extra"));
            SharedPreferencesHelper.saveString(this, "selected_to_language", intent.getStringExtra("language_to_extra"));
            SharedPreferencesHelper.saveString(this, "selected_topic", intent.getStringExtra("topic_extra"));
            // The cached session is dropped only after the three choices are saved, so the session
            // fetched next does not carry the earlier choices.
            PracticeSession.instance = null;
            PracticeSession session = PracticeSession.getInstance(getApplicationContext());
            // The session turns a stored "-1" into "88"; the quiz takes the alarm's topic as given,
            // and its topic list holds "All topics", as in quiz mode, so that the label shows.
            session.topic = intent.getStringExtra("topic_extra");
            session.getTopics(this, true, true);
            // Set before MainActivity starts, so that screen can find the request.
            session.openQuizRequested = true;
        }
        // proceed itself does not finish; onCreate finishes right after calling it.
        startActivity(new Intent(this, MainActivity.class));
    }
}

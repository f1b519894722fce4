/*
 * Entry screen. It initialises AppSettings with the application context and then the AppController
 * singleton before inflating its layout, so both are ready before any view is created. It locks
 * the screen to portrait when the portrait_only resource is true.
 */
package com.telnobex.application.ui.activities;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.telnobex.application.R;

import core.AppController;

import utils.AppSettings;

public class MainActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppSettings.init(getApplicationContext());
        AppController.getInstance().initialize();
        setContentView(R.layout.main_activity);
        // Reading a boolean resource lets configuration-qualified resource folders decide per
        // device whether portrait is enforced.
        if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

}

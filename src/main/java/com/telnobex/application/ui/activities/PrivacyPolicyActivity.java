/*
 * Shows the privacy policy from an HTML page bundled in the app's assets inside a WebView. It
 * wires the close button to a ViewClickListener built with 1 and this activity.
 */
package com.telnobex.application.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import com.telnobex.application.R;

import widget.ViewClickListener;

public class PrivacyPolicyActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policyctivity);

        WebView webView = findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/privacy_policy.html");

        ImageView closeButton = findViewById(R.id.closeButton);

        closeButton.setOnClickListener(new ViewClickListener(1, this));
    }

}

/*
 * Stand-in for the install referrer handler: hands the referrer to the analytics stand-in.
 */
package install;

import analytics.Analytics;

import android.content.Context;
import android.content.Intent;

public final class InstallBroadcastHandler {
    public void onReceive(Context context, Intent intent) {
        Analytics.getInstance(context).installReferrer = intent.getStringExtra("referrer");
    }
}

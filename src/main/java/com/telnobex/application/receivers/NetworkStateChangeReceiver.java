/*
 * Turns a system connectivity broadcast into an app-level broadcast that carries a single boolean.
 * The value is true only when an active network exists and reports itself connected. Listeners
 * filter on the action set below and read the extra of the same name.
 */
package com.telnobex.application.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Intent messageIntent = new Intent();
        messageIntent.setAction("broadcast_receiver_netowrk_state_telnobex");
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // getActiveNetworkInfo returns null when there is no default network, so in that case the
        // status stays false.
        boolean status = false;
        if (networkInfo != null && networkInfo.isConnected()) {
            status = true;
        }

        messageIntent.putExtra("broadcast_receiver_netowrk_state_telnobex_extra", status);
        context.sendBroadcast(messageIntent);
    }

}

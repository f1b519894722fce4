/*
 * Forwards each broadcast it receives, unchanged, to a newly created InstallBroadcastHandler,
 * creating a fresh handler on every call.
 */
package com.telnobex.application.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import install.InstallBroadcastHandler;

public class InstallReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    (new InstallBroadcastHandler()).onReceive(context, intent);
  }
}

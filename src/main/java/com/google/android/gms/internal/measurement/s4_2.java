package com.google.android.gms.internal.measurement;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

/**
 * Two roles: a pending local broadcast (intent, kind, receivers) that LocalBroadcastManager
 * delivers, and an analytics sink whose f(id, bundle) hands each event to its listener.
 */
public final class s4_2 {
    /** Receives the events that a sink hands on. */
    public interface EventListener {
        void onEvent(int id, Bundle bundle);
    }

    public final Intent intent;
    public final int kind;
    public final ArrayList receivers;
    public final EventListener listener;

    public s4_2(Intent intent, int kind, ArrayList receivers) {
        this.intent = intent;
        this.kind = kind;
        this.receivers = receivers;
        this.listener = null;
    }

    public s4_2(EventListener listener) {
        this.intent = null;
        this.kind = 0;
        this.receivers = null;
        this.listener = listener;
    }

    public final void f(int id, Bundle bundle) {
        listener.onEvent(id, bundle);
    }
}

/*
 * Unit tests for support classes that ship with the app, each built directly with lambdas or
 * anonymous classes as collaborators, without starting any activity. They cover an analytics
 * listener that filters, renames and forwards events, and a heartbeat manager that records daily
 * user-agent beats and returns them compressed and encoded. They also cover a report task run
 * through a heartbeat task, equality of installation entries, emoji loading on a background thread
 * and a coroutine continuation wrapper.
 */
package com.telnobex.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Base64;

import agent.LogEntry;
import app.analytics.AnalyticsListener;
import app.analytics.AnalyticsSink;
import app.common.EventForwarder;
import app.coroutines.BlockContinuation;
import app.emoji.EmojiInitializer;
import app.emoji.LoaderCallback;
import app.heartbeat.HeartbeatManager;
import app.heartbeat.HeartbeatTask;
import app.install.PersistedInstallationEntry;
import app.install.RegistrationStatus;
import app.support.EventSubscription;
import common.Reporter;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.GlobalScope;
import report.ReportTask;
import report.Snapshot;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    @Test
    public void analyticsForwardsSubscribedAndAllowedEvents() {
        List<String> sent = new ArrayList<>();
        // The sink records id:name, reading the events string and falling back to name, so each
        // entry shows both the id and the name that reached it.
        AnalyticsSink sink = new AnalyticsSink((id, bundle) -> sent.add(id + ":" + bundle.getString("events", bundle.getString("name"))));
        AnalyticsListener subscribed = new AnalyticsListener(0, new EventSubscription(new HashSet<>(Arrays.asList("quiz_start")), sink));
        subscribed.logEvent(1L, new Bundle(), "app", "quiz_start");
        subscribed.logEvent(1L, new Bundle(), "app", "quiz_end");
        AnalyticsListener all = new AnalyticsListener(1, new EventForwarder(sink));
        all.logEvent(5L, new Bundle(), "app", "lesson");
        all.logEvent(5L, new Bundle(), "app", "app_exception");
        all.logEvent(5L, new Bundle(), null, "lesson");
        // Only two of the five calls arrive: quiz_start as id 2 under the name level_start, and
        // the first lesson as id 3. quiz_end is not subscribed, app_exception is held back, and
        // the call with a null origin is dropped.
        assertEquals(Arrays.asList("2:level_start", "3:lesson"), sent);
    }

    @Test
    public void heartbeatsAreRecordedAndSentEncoded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        LogEntry agent = new LogEntry(new LogEntry.Info(Arrays.asList("kotlin/2")), "app/1");
        // Runnable::run as the executor runs each task on the calling thread, so flush and
        // getHeartbeats have finished before getResult is read.
        HeartbeatManager manager = new HeartbeatManager(context, "beats", Collections.singleton("x"), () -> agent, Runnable::run);
        manager.flush();
        String payload = (String) manager.getHeartbeats().getResult();
        // The payload is base64 text of gzip-compressed JSON; decoding undoes both layers so the
        // first beat can be read.
        GZIPInputStream json = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(payload, 11)));
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        json.transferTo(text);
        JSONObject beat = new JSONObject(text.toString("UTF-8")).getJSONArray("heartbeats").getJSONObject(0);
        // The recorded date is compared as a UTC day, so the beat written at flush carries today's
        // date in UTC.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The agent string joins the product and the info list with a space: app/1 then kotlin/2.
        assertEquals("app/1 kotlin/2", beat.getString("agent"));
        assertEquals(day.format(new Date()), beat.getJSONArray("dates").getString(0));

        // With no active network, getHeartbeats yields an empty string instead of a payload.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("", manager.getHeartbeats().getResult());
    }

    @Test
    public void aMarkedReportIsSentOnce() throws Exception {
        List<String> sent = new ArrayList<>();
        report.Client client = (name, values, target) -> sent.add(name + values + target);
        ReportTask task = new ReportTask(new Snapshot(Collections.singletonMap("k", "v")), new Reporter(client, "crash"), true);
        // The same task runs through two heartbeat tasks, but the client sees one report, so the
        // second call finds the task already sent. The single string joins the name, the snapshot
        // map and the flag.
        new HeartbeatTask(2, task).call();
        new HeartbeatTask(2, task).call();
        assertEquals(Collections.singletonList("crash{k=v}true"), sent);
    }

    @Test
    public void installationEntriesCompareByEveryField() {
        PersistedInstallationEntry entry = new PersistedInstallationEntry("id", RegistrationStatus.ATTEMPT_MIGRATION, "a", "r", 5, 6, null);
        PersistedInstallationEntry same = new PersistedInstallationEntry("id", RegistrationStatus.ATTEMPT_MIGRATION, "a", "r", 5, 6, null);
        // The entries differ only in the sixth argument, 6 against 7, which toString names
        // tokenCreationEpochInSecs; that one field changes both equality and the hash.
        PersistedInstallationEntry other = new PersistedInstallationEntry("id", RegistrationStatus.ATTEMPT_MIGRATION, "a", "r", 5, 7, null);
        assertEquals(entry, same);
        assertEquals(entry.hashCode(), same.hashCode());
        assertNotEquals(entry, other);
        assertNotEquals(entry.hashCode(), other.hashCode());
        assertTrue(entry.toString().endsWith("tokenCreationEpochInSecs=6, fisError=null}"));
    }

    @Test
    public void emojiLoadsOnItsNamedThread() throws Exception {
        AtomicReference<String> thread = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // The callback runs on another thread, so the latch waits up to five seconds before the
        // thread name is read. onFailed also counts down, so a failure ends the wait at once and
        // shows as a wrong thread name rather than a timeout.
        new EmojiInitializer(RuntimeEnvironment.getApplication(), 1).load(new LoaderCallback() {
            @Override
            public void onLoaded(Object result) {
                thread.set(Thread.currentThread().getName());
                done.countDown();
            }

            @Override
            public void onFailed(Throwable throwable) {
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("EmojiCompatInitializer", thread.get());
    }

    @Test
    public void blockContinuationReturnsTheBlocksValueAtOnceOrAfterResuming() {
        AtomicReference<Object> result = new AtomicReference<>();
        Continuation<Object> completion = new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object value) {
                result.set(value);
            }
        };
        // A block that returns a value directly makes invoke return that value at once.
        assertEquals("now", new BlockContinuation("r", null, (receiver, continuation) -> "now").invoke(GlobalScope.INSTANCE, completion));

        AtomicReference<Continuation<Object>> suspended = new AtomicReference<>();
        // A block that keeps its continuation and returns COROUTINE_SUSPENDED makes invoke return
        // that marker. Resuming the kept continuation later passes "later" through to completion.
        Object first = new BlockContinuation("r", null, (receiver, continuation) -> {
            suspended.set((Continuation<Object>) continuation);
            return IntrinsicsKt.getCOROUTINE_SUSPENDED();
        }).invoke(GlobalScope.INSTANCE, completion);
        assertEquals(IntrinsicsKt.getCOROUTINE_SUSPENDED(), first);
        suspended.get().resumeWith("later");
        assertEquals("later", result.get());
    }
}

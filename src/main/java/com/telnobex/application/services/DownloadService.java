/*
 * Runs in the background to fetch a language pack and unpack it. onStartCommand reads "lang_id",
 * stores the shared PracticeSession and starts a DatabaseTask. The service passes itself to the
 * task, so the task can call back into it. sendDisplayMessage delivers progress codes to local
 * receivers by matching directly against LocalBroadcastManager's internal tables and queuing the
 * broadcast on that manager's handler, then records the code in the session. extractArchive unzips
 * the downloaded file into a folder, reports percent progress, removes the audio archive and stops
 * the service. Both methods dereference practiceSession, so they depend on onStartCommand having
 * run first. ActivityMessageReceiver listens for "display_activity_message" only between onCreate
 * and onDestroy.
 */
package com.telnobex.application.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import broadcast.BroadcastRecord;
import broadcast.LocalBroadcastManager;
import broadcast.ReceiverRecord;

import com.telnobex.application.model.PackConstants;
import com.telnobex.application.model.PracticeSession;

import app.download.DatabaseTask;
import app.download.DownloadCallback;

import messaging.ActivityMessageReceiver;

import utils.NavigationUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class DownloadService extends Service {

    public static final int INITIAL_STATE = 0;
    public DatabaseTask downloadTask;
    public PracticeSession practiceSession;
    public final ActivityMessageReceiver activityMessageReceiver = new ActivityMessageReceiver(this);

    @Override
    public void onCreate() {
        super.onCreate();
        LocalBroadcastManager.getInstance(this).registerReceiver(activityMessageReceiver, new IntentFilter("display_activity_message"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in onCreate so the receiver does not outlive the
        // service.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(activityMessageReceiver);
    }

    @Override
    public IBinder onBind(Intent cIntent) {
        // Returning null means the service cannot be bound; it can only be driven through start
        // commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        practiceSession = PracticeSession.getInstance(getApplicationContext());
        // With START_NOT_STICKY the system does not recreate the service after killing it unless
        // start intents are pending, so this method is not called again with a null intent.
        String langId = intent.getStringExtra("lang_id");
        downloadTask = new DatabaseTask(this, langId, 0);
        downloadTask.execute();

        return Service.START_NOT_STICKY;
    }

    public final void sendDisplayMessage(int code, int index) {
        Intent intent = new Intent("display_message");
        ArrayList<ReceiverRecord> receivers = null;
        // add data
        intent.putExtra("display_message_extra", Message.obtain(null, code, index, 0));
        // queue the intent for every local receiver whose filter matches
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        // The manager's receiver lock is held while its action table is read and the per-record
        // broadcasting flags are changed, so registrations on other threads cannot change those
        // lists in the middle of matching.
        synchronized (broadcastManager.mReceivers) {
            String action = intent.getAction();
            String type = intent.resolveTypeIfNeeded(broadcastManager.mAppContext.getContentResolver());
            Uri data = intent.getData();
            String scheme = intent.getScheme();
            Set<String> categories = intent.getCategories();
            boolean debug = (intent.getFlags() & Intent.FLAG_DEBUG_LOG_RESOLUTION) != 0;
            if (debug) {
                Log.v("LocalBroadcastManager", "Resolving type " + type + " scheme " + scheme + " of intent " + intent);
            }
            ArrayList entries = (ArrayList) broadcastManager.mActions.get(intent.getAction());
            if (entries != null) {
                if (debug) {
                    Log.v("LocalBroadcastManager", "Action list: " + entries);
                }
                for (int i = 0; i < entries.size(); i++) {
                    ReceiverRecord receiver = (ReceiverRecord) entries.get(i);
                    if (debug) {
                        Log.v("LocalBroadcastManager", "Matching against filter " + receiver.filter);
                    }
                    // The broadcasting flag marks a record that has already been collected in this
                    // pass, so a record that appears more than once under the action is only added
                    // once.
                    if (receiver.broadcasting) {
                        if (debug) {
                            Log.v("LocalBroadcastManager", "  Filter's target already added");
                        }
                    } else {
                        int match = receiver.filter.match(action, type, scheme, data, categories, "LocalBroadcastManager");
                        // Non-negative results indicate a match; negative results are the
                        // IntentFilter NO_MATCH_* codes, which are only turned into text for debug
                        // logging.
                        if (match >= 0) {
                            if (debug) {
                                Log.v("LocalBroadcastManager", "  Filter matched!  match=0x" + Integer.toHexString(match));
                            }
                            if (receivers == null) {
                                receivers = new ArrayList<>();
                            }
                            receivers.add(receiver);
                            receiver.broadcasting = true;
                        } else if (debug) {
                            String reason;
                            switch (match) {
                                case IntentFilter.NO_MATCH_CATEGORY:
                                    reason = "category";
                                    break;
                                case IntentFilter.NO_MATCH_ACTION:
                                    reason = "action";
                                    break;
                                case IntentFilter.NO_MATCH_DATA:
                                    reason = "data";
                                    break;
                                case IntentFilter.NO_MATCH_TYPE:
                                    reason = "type";
                                    break;
                                default:
                                    reason = "unknown reason";
                                    break;
                            }
                            Log.v("LocalBroadcastManager", "  Filter did not match: " + reason);
                        }
                    }
                }
                if (receivers != null) {
                    for (int i = 0; i < receivers.size(); i++) {
                        // The flags are reset before queuing so the same records can be matched
                        // again by the next call.
                        receivers.get(i).broadcasting = false;
                    }
                    broadcastManager.mPendingBroadcasts.add(new BroadcastRecord(intent, 6, receivers));
                    // The handler message is posted only when none is already queued, so repeated
                    // calls never stack more than one such message.
                    if (!broadcastManager.mHandler.hasMessages(1)) {
                        broadcastManager.mHandler.sendEmptyMessage(1);
                    }
                }
            }
        }
        // The session stores the code, not the index; for a call with (3, 50), currentIndex
        // becomes 3.
        practiceSession.currentIndex = code;
    }

    /**
     * The archive is read from path + folder, so path must end with a separator, and entries are
     * written relative to path itself, not to the archive name.
     */
    public final void extractArchive(final Context context, final String langId, String path, String folder) {
        try {

            FileInputStream inputStream;
            ZipInputStream zipinputstream = null;
            ZipEntry zipentry;
            String fullFolderPath = path+ folder;
            inputStream = new FileInputStream(fullFolderPath);

            // The ZipFile is opened only to count entries for the progress denominator. With an
            // empty archive the loop never runs, so maxCount = 0 is never used as a divisor.
            ZipFile fileZip = new ZipFile(fullFolderPath);
            final int maxCount = fileZip.size();
            fileZip.close();

            zipinputstream = new ZipInputStream(
                    new BufferedInputStream(inputStream));
            byte[] buffer = new byte[1024];
            int count;
            int insited = 0;
            while ((zipentry = zipinputstream.getNextEntry()) != null) {

                // skip entries that would be written outside the target folder
                String zipEntryDescName = new File(path + zipentry.getName()).getCanonicalPath();
                // Adding the separator stops a sibling folder that shares the same prefix from
                // passing; for example, "/data/app2/x" does not match the base "/data/app".
                if(!zipEntryDescName.startsWith(new File(path).getCanonicalPath() + File.separator)) {
                    continue;
                }

                // When there is not enough space, a failure is reported only if external storage
                // is present. The loop then stops, and the code after it still runs: it closes the
                // stream, deletes the audio archive and clears languagesLoaded.
                if (!NavigationUtils.hasEnoughSpace(context, zipentry.getSize())) {
                    if (NavigationUtils.hasExternalStorage(context)) {
                        NavigationUtils.notifyDownloadFailure(context, langId, new DownloadCallback(DownloadService.this, 0));
                    }
                    stopSelf();
                    break;
                }

                String zipentryname = zipentry.getName();
                // Directory entries are created but not counted, so progress advances only when a
                // file is written.
                if (zipentry.isDirectory()) {
                    new File(path + zipentryname).mkdirs();
                    continue;
                }

                FileOutputStream outputStream = new FileOutputStream(path + zipentryname);
                insited++;
                // Progress is sent as each file starts. For example, an archive holding four files
                // gives 25, 50, 75 and 100, computed as (insited * 100) / maxCount with integer
                // division.
                sendDisplayMessage(3, (insited * 100) / maxCount);
                while ((count = zipinputstream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }

                outputStream.close();
                zipinputstream.closeEntry();
            }

            zipinputstream.close();
            // The audio archive is deleted from path after extraction, whether or not every entry
            // was written.
            File audioArchiveFile = new File(path+ PackConstants.audioZipName);
            if(audioArchiveFile.exists()){
                audioArchiveFile.delete();
            }
            practiceSession.languagesLoaded = false;
            stopSelf();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
            // languagesLoaded is cleared on both the success path and the failure path. On an
            // IOException the service is not stopped here.
            practiceSession.languagesLoaded = false;
            if(!NavigationUtils.hasExternalStorage(context)) {
                return;
            }
            NavigationUtils.notifyDownloadFailure(context, langId, new DownloadCallback(DownloadService.this, 1));
        }
    }

}

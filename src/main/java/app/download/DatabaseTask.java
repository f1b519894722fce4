/*
 * Runs one of two background jobs chosen by taskType. Type 0 streams a pack archive from the packs
 * URL into external storage for DownloadService, reports percentages through sendDisplayMessage,
 * and then extracts the archive. Any other value clears the folders under the external files
 * directory and copies the bundled Realm database. onPreExecute, onProgressUpdate and
 * onPostExecute update the UI only for type 1: they drive the splash screen's progress bar and
 * status text, then save the copied path, open Realm and hand control to the activity. Each branch
 * casts the context, so it must be a DownloadService for type 0 and a SplashScreenActivity
 * otherwise.
 */
package app.download;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.telnobex.application.R;
import com.telnobex.application.model.PackConstants;
import com.telnobex.application.model.PracticeSession;
import com.telnobex.application.model.SharedPreferencesHelper;
import com.telnobex.application.services.DownloadService;
import com.telnobex.application.ui.activities.SplashScreenActivity;

import errors.ErrorReporter;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import handlers.PostedAction;

import progress.ProgressListener;

import utils.NavigationUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Type 0 downloads a pack archive for the download service,
 * type 1 copies the bundled database for the splash screen.
 */
public final class DatabaseTask
extends AsyncTask {
    /**
     * Chooses the branch in doInBackground and decides whether the UI callbacks act.
     */
    public final int taskType;
    public final ContextWrapper context;
    /**
     * Holds the pack name String for type 0, or the Intent passed to proceed once the database is
     * ready for type 1.
     */
    public final Object payload;

    public DatabaseTask(ContextWrapper context, Object payload, int taskType) {
        this.taskType = taskType;
        this.context = context;
        this.payload = payload;
    }

    /** Lets the progress listener publish progress on this task. */
    public static void postProgress(DatabaseTask task, Object[] values) {
        task.publishProgress(values);
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Stays null unless the copy branch succeeds, and onPostExecute treats null as a failed
        // copy.
        String databasePath = null;
        switch (this.taskType) {
            case 0: {
                DownloadService downloadService = (DownloadService)this.context;
                Context applicationContext = downloadService.getApplicationContext();
                String packName = (String)this.payload;
                // Relative to the external files directory, so the archive sits inside the pack
                // folder created below, which is the same folder given to extraction as targetDir.
                String archivePath = packName + "/" + PackConstants.audioZipName;
                String targetDir = applicationContext.getExternalFilesDir(null).getAbsolutePath() + "/" + packName + "/";
                try {
                    URLConnection connection = new URL(PackConstants.packsUrl + packName).openConnection();
                    connection.connect();
                    // getContentLength returns -1 when the server sends no length, and the
                    // progress calculation below guards against that case.
                    long contentLength = connection.getContentLength();
                    // The space check runs before any byte is read. When space is short, the
                    // service shows message 998 and stops, and nothing is written.
                    if (!NavigationUtils.hasEnoughSpace(applicationContext, contentLength)) {
                        downloadService.sendDisplayMessage(2, 998);
                        downloadService.stopSelf();
                        return null;
                    }
                    InputStream inputStream = new BufferedInputStream(connection.getInputStream());
                    File directory = new File(applicationContext.getExternalFilesDir(null).getAbsolutePath() + "/" + packName);
                    // A failed mkdirs is only logged. The FileOutputStream below then throws and
                    // control lands in the IOException handler.
                    if (!directory.exists() && !directory.mkdirs()) {
                        Log.e("Directory", "Directory not created");
                    }
                    File archive = new File(applicationContext.getExternalFilesDir(null), archivePath);
                    OutputStream outputStream = new FileOutputStream(archive);
                    byte[] buffer = new byte[1024];
                    long total = 0L;
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        // Cancellation is checked once per 1024-byte chunk. On cancel, the chunk
                        // already read is not written.
                        if (!downloadService.downloadTask.isCancelled()) {
                            total += (long)read;
                            // The product is computed in long before the cast. For example, total
                            // 500,000 of 2,000,000 gives 25. An unknown length (-1) shows 0.
                            downloadService.sendDisplayMessage(4, contentLength > 0 ? (int)(100L * total / contentLength) : 0);
                            outputStream.write(buffer, 0, read);
                            continue;
                        }
                        // The failure notice uses kind 2, which DownloadCallback turns into
                        // message 999. It is sent only when external storage is present, and the
                        // service is stopped either way.
                        if (NavigationUtils.hasExternalStorage(applicationContext)) {
                            NavigationUtils.notifyDownloadFailure(applicationContext, packName, new DownloadCallback(downloadService, 2));
                        }
                        downloadService.stopSelf();
                        break;
                    }
                    // Reached after a complete read or after a cancellation, so both paths close
                    // the streams.
                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();
                    // Cancellation is checked again because the loop also exits on cancel. Only a
                    // full download sends 100 and unpacks the archive into targetDir.
                    if (!downloadService.downloadTask.isCancelled()) {
                        downloadService.sendDisplayMessage(4, 100);
                        downloadService.extractArchive(applicationContext, packName, targetDir, PackConstants.audioZipName);
                    }
                    return null;
                }
                catch (IOException iOException) {
                    iOException.printStackTrace();
                    // An IOException from connecting, reading or writing clears languagesLoaded
                    // and reports failure with kind 3, which DownloadCallback turns into message
                    // 997 followed by stopSelf.
                    downloadService.practiceSession.languagesLoaded = false;
                    NavigationUtils.notifyDownloadFailure(applicationContext, packName, new DownloadCallback(downloadService, 3));
                }
                return null;
            }
            default: {
                SplashScreenActivity activity = (SplashScreenActivity)this.context;
                // Without external storage nothing is cleared or copied, and the null result makes
                // onPostExecute show the database error.
                if (NavigationUtils.hasExternalStorage(activity)) {
                    String absolutePath = activity.getExternalFilesDir(null).getAbsolutePath();
                    // Empty and remove the folders left in external storage
                    if (NavigationUtils.hasExternalStorage(activity)) {
                        File root = new File(absolutePath);
                        if (root.isDirectory()) {
                            String[] names = root.list();
                            // Only subdirectories are handled, and plain files at the root stay.
                            // The entries inside each folder are deleted first because File.delete
                            // does not remove a non-empty directory.
                            for (int i = 0; i < names.length; ++i) {
                                File child = new File(root + "/" + names[i]);
                                if (!child.isDirectory()) continue;
                                String[] childNames = child.list();
                                if (childNames != null) {
                                    for (int j = 0; j < childNames.length; ++j) {
                                        new File(child, childNames[j]).delete();
                                    }
                                }
                                // The folder is renamed to the current millisecond time plus
                                // "_del", and only then deleted.
                                File renamed = new File(root + "/" + System.currentTimeMillis() + "_del");
                                child.renameTo(renamed);
                                renamed.delete();
                            }
                        }
                    }
                    try {
                        // copyDatabase returns the path of the copied file. Progress reaches
                        // onProgressUpdate through the listener built on this task. An IOException
                        // leaves databasePath null.
                        databasePath = NavigationUtils.copyDatabase(activity, activity.getAssets().open("database/db_telnobex0.realm"), new ProgressListener(this));
                    }
                    catch (IOException iOException) {
                        iOException.printStackTrace();
                    }
                }
                return databasePath;
            }
        }
    }

    @Override
    public final void onProgressUpdate(Object[] values) {
        if (this.taskType == 1) {
            // Values must be an Integer array with the percentage in the first slot. For 40, the
            // status becomes the copying text followed by "40%".
            Integer[] progress = (Integer[])values;
            SplashScreenActivity activity = (SplashScreenActivity)this.context;
            // 0 is View.VISIBLE, so the bar appears on the first update.
            activity.progressBar.setVisibility(0);
            activity.progressBar.setProgress((int)progress[0]);
            activity.statusText.setText(activity.getString(R.string.splash_copying_database) + progress[0] + "%");
            return;
        }
        super.onProgressUpdate(values);
    }

    @Override
    public final void onPostExecute(Object result) {
        if (this.taskType != 1) {
            super.onPostExecute(result);
            return;
        }
        // A null path comes from a missing external storage or a failed copy.
        String path = (String)result;
        SplashScreenActivity activity = (SplashScreenActivity)this.context;
        activity.statusText.setText(activity.getString(R.string.splash_init));
        if (path == null) {
            activity.showDatabaseError();
            return;
        }
        File file = new File(path);
        // The path is saved before Realm opens, so it stays saved even when opening fails below.
        SharedPreferencesHelper.saveString(activity, "database_path", path);
        try {
            // Realm.init is serialized on the Realm class lock.
            synchronized (Realm.class) {
                Realm.init(activity);
            }
            RealmConfiguration.Builder configBuilder = new RealmConfiguration.Builder();
            configBuilder.name("db_telnobex0.realm");
            // Opening the database here brings any Realm error into this try block.
            Realm.getInstance(configBuilder.build());
            // The db_version value 26 is stored only after Realm opens without error.
            SharedPreferencesHelper.saveInt(activity, 26, "db_version");
            // The cached session is cleared before proceed and before the getInstance call that
            // follows.
            PracticeSession.instance = null;
            activity.proceed((Intent)this.payload);
            PracticeSession.getInstance(activity);
            // The Handler is created on the main thread, where onPostExecute runs, and it runs
            // PostedAction with code 16 for this task one second later.
            new Handler().postDelayed(new PostedAction(16, this), 1000L);
            return;
        }
        catch (Exception exception) {
            ErrorReporter.getInstance().report(exception);
            exception.printStackTrace();
            // On any failure the copied file is removed, so a database that failed to open is not
            // left on disk, and the error screen is shown.
            if (file.exists()) {
                file.delete();
            }
            activity.showDatabaseError();
            return;
        }
    }

    @Override
    public final void onPreExecute() {
        // Resets the status text and the bar to 0 before copying begins. Other types only call
        // super.
        if (this.taskType == 1) {
            SplashScreenActivity activity = (SplashScreenActivity)this.context;
            activity.statusText.setText(activity.getString(R.string.splash_copying_database));
            activity.progressBar.setProgress(0);
            super.onPreExecute();
            return;
        }
        super.onPreExecute();
    }
}

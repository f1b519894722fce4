/*
 * Static helpers used across the app, most of them around the audio packs kept in one folder per
 * language under the external files directory. getAudioFiles underlies both the downloaded check
 * and the clean-up after a failure. downloadQuizAudio uses the downloaded check and
 * PracticeSession's flag to start DownloadService only when no download was started and the pack
 * is missing. The other helpers read the locale, copy the shipped database into internal storage
 * with progress, and start activities for the website, mail and the alert settings.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.View;

import com.telnobex.application.model.PackConstants;
import com.telnobex.application.model.PracticeSession;
import com.telnobex.application.services.DownloadService;
import com.telnobex.application.ui.activities.QuizAlertSettingsActivity;

import listener.DownloadListener;

import progress.ProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Device, storage and navigation helpers shared by the screens, the download and the splash.
 */
public final class NavigationUtils {
    public static final String DATABASE_NAME = "db_telnobex0.realm";
    public static final String WEBSITE = "https://www.languages.example/";

    public static String getCurrentLanguage() {
        // Gives the locale's language code, for example "fr" for a French locale.
        return Locale.getDefault().getLanguage();
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /** The app's files folder on external storage can be had (null while it is not mounted). */
    public static boolean hasExternalStorage(Context context) {
        return context.getExternalFilesDir(null) != null;
    }

    public static boolean hasEnoughSpace(Context context, long bytes) {
        // The files folder is used directly, so external storage must be mounted. Only strictly
        // more free bytes than asked for count, so exactly equal space is refused.
        return new StatFs(context.getExternalFilesDir(null).getAbsolutePath()).getAvailableBytes() > bytes;
    }

    /**
     * The files of a language's audio folder. The pack archive counts only while its download
     * runs. Null when the folder does not exist.
     */
    public static List<File> getAudioFiles(Context context, String language, boolean downloading) {
        if (language == null || !hasExternalStorage(context)) return null;
        File[] files = new File(context.getExternalFilesDir(null), language).listFiles();
        if (files == null) return null;
        List<File> list = new ArrayList<>();
        for (File file : files) {
            // Outside a download the archive is left out, so a folder that holds only a leftover
            // archive counts as not downloaded.
            if (downloading || !file.getName().equals(PackConstants.audioZipName)) list.add(file);
        }
        return list;
    }

    public static boolean isAudioDownloaded(Context context, String language) {
        List<File> files = getAudioFiles(context, language, false);
        // A missing folder and an empty one both count as not downloaded.
        return files != null && !files.isEmpty();
    }

    /** Clears the language's partial pack, then tells the listener that the download failed. */
    public static void notifyDownloadFailure(Context context, String language, DownloadListener listener) {
        // The list includes the archive, so the partial zip is deleted along with the other files.
        List<File> files = getAudioFiles(context, language, true);
        if (files != null) {
            for (File file : files) file.delete();
        }
        listener.onDownloadFinished(language, false);
    }

    /** Starts the download of the target language's audio pack unless one runs or it is on disk. */
    public static void downloadQuizAudio(Activity activity) {
        PracticeSession session = PracticeSession.getInstance(activity);
        // languagesLoaded marks a download as started. It is set before startService, so a second
        // call returns early.
        if (session.languagesLoaded || isAudioDownloaded(activity, session.toLanguage)) return;
        session.sessionId = session.toLanguage;
        session.languagesLoaded = true;
        activity.startService(new Intent(activity, DownloadService.class).putExtra("lang_id", session.toLanguage));
    }

    /** Copies the shipped database where the database opens it, publishing percentages. */
    public static String copyDatabase(Activity activity, InputStream input, ProgressListener listener) throws IOException {
        File file = new File(activity.getFilesDir(), DATABASE_NAME);
        // available() serves as the size estimate, and the max with 1 keeps the division defined
        // for an empty stream. Example: with a total of 4000, the listener gets 25 after 1000
        // bytes.
        long total = Math.max(1, input.available());
        long copied = 0;
        byte[] buffer = new byte[8192];
        // try-with-resources closes both streams even when a write fails, and the caller's input
        // stream is closed as well.
        try (InputStream in = input; OutputStream out = new FileOutputStream(file)) {
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
                copied += read;
                // The value is capped at 100 in case more bytes arrive than available() reported.
                // It is sent once per chunk of up to 8192 bytes, so the same percentage can
                // repeat.
                listener.onProgress((int) Math.min(100, copied * 100 / total));
            }
        }
        return file.getAbsolutePath();
    }

    public static void openWebsite(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEBSITE)));
    }

    public static void sendEmail(Activity activity, String to, String subject, String body) {
        // The mailto URI carries only the address; the subject and body go as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(intent);
    }

    /** Opens the quiz alert settings with the given slide transition. */
    public static void startWithTransition(Activity activity, int enterAnim, int exitAnim) {
        activity.startActivity(new Intent(activity, QuizAlertSettingsActivity.class));
        // This must come right after startActivity to apply to the transition it starts.
        activity.overridePendingTransition(enterAnim, exitAnim);
    }
}

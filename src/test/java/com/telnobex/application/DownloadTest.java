/*
 * Robolectric tests of downloading an audio pack. A local PackServer serves per-language folders
 * of mp3 files from a temporary directory. The tests tap the download button, run the
 * DownloadService that the tap requested, and wait for the fragment to show the result. They cover
 * success, cancelling by a second tap, a missing pack, a full disk, no network, and the banner
 * that a connectivity change brings up. They also cover removing an installed pack through the
 * settings menu.
 */
package com.telnobex.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.telnobex.application.receivers.NetworkStateChangeReceiver;
import com.telnobex.application.services.DownloadService;
import com.telnobex.application.ui.activities.MainActivity;
import com.telnobex.application.ui.fragments.MainActivityFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import packserver.PackServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    @Rule
    public TemporaryFolder packs = new TemporaryFolder();
    private PackServer server;
    private Context context;
    private MainActivity activity;
    private MainActivityFragment fragment;

    @Before
    public void setUp() throws Exception {
        // The port is fixed, and tearDown stops the server so the next test can bind the same
        // port.
        server = new PackServer(packs.getRoot(), 47311);
        context = TestApp.installed("1", "2", "88");
        activity = TestApp.main().get();
        fragment = TestApp.fragment(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Writes hello, goodbye and please as mp3 files of random bytes into a temporary folder named
     * after the language, which is the pack the tests give the server for that language.
     */
    private void serverPack(String language, int bytesPerFile) throws Exception {
        File folder = packs.newFolder(language);
        // A fixed seed gives the same bytes on every run, and random data does not shrink if it is
        // compressed.
        Random random = new Random(1);
        for (String name : new String[] {"hello", "goodbye", "please"}) {
            byte[] data = new byte[bytesPerFile];
            random.nextBytes(data);
            Files.write(new File(folder, name + ".mp3").toPath(), data);
        }
    }

    /** Taps the download button and runs the service it starts. */
    private void tapDownload() {
        fragment.downloadAudioLayout.performClick();
        // Robolectric only records the service start; nothing runs until the test builds the
        // service and delivers the command itself.
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
    }

    private void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 500 times at 10 ms each, about five seconds, and idles once more afterwards
        // so work posted along with the final state also runs.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            TestApp.idle();
            Thread.sleep(10);
        }
        TestApp.idle();
    }

    @Test
    public void downloadFetchesExtractsAndEnablesPlay() throws Exception {
        serverPack("2", 3000);
        tapDownload();
        waitFor(() -> fragment.audioReady);
        // Completion shows 100%, makes play fully opaque, hides the download row and enables the
        // settings button.
        assertEquals("100%", fragment.downloadProgressText.getText().toString());
        assertEquals(1.0f, fragment.playButton.getAlpha(), 0);
        assertEquals(View.GONE, fragment.downloadAudioLayout.getVisibility());
        assertTrue(fragment.settingsButton.isEnabled());
        File folder = new File(context.getExternalFilesDir(null), "2");
        assertTrue(new File(folder, "hello.mp3").exists());
        // After extraction the downloaded archive is deleted, leaving only the mp3 files.
        assertFalse(new File(folder, "audio.zip").exists());
        assertFalse(fragment.dataStore.languagesLoaded);
    }

    @Test
    public void aSecondTapCancelsTheDownload() throws Exception {
        // Three files of 4,000,000 bytes keep the transfer running long enough for a second tap to
        // arrive mid-download.
        serverPack("2", 4_000_000);
        tapDownload();
        waitFor(() -> fragment.dataStore.currentIndex == 4);
        fragment.downloadAudioLayout.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(fragment.getString(R.string.download_cancel), ShadowToast.getTextOfLatestToast());
        assertFalse(fragment.audioReady);
        // A cancelled download leaves no partial archive behind.
        assertFalse(new File(context.getExternalFilesDir(null), "2/audio.zip").exists());
    }

    @Test
    public void aServerErrorShowsTheFailure() throws Exception {
        // No pack was written for language 2, so the download has nothing to fetch and fails.
        tapDownload();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(fragment.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, fragment.downloadAudioLayout.getVisibility());
    }

    @Test
    public void tooLittleSpaceStopsBeforeWriting() throws Exception {
        serverPack("2", 3000);
        // With 100 blocks and none of them free or available, no write fits.
        ShadowStatFs.registerStats(context.getExternalFilesDir(null), 100, 0, 0);
        tapDownload();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(fragment.getString(R.string.available_space_insuficcient), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(context.getExternalFilesDir(null), "2/hello.mp3").exists());
    }

    @Test
    public void withoutANetworkNothingStarts() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a null active network, the tap refuses before any service is requested.
        shadowOf(manager).setActiveNetworkInfo(null);
        fragment.downloadAudioLayout.performClick();
        assertNull(shadowOf(activity).getNextStartedService());
        assertEquals(fragment.getString(R.string.check_network_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNetworkChangeShowsTheBannerWhoseTapStartsTheDownload() {
        // The receiver is called directly with the connectivity broadcast instead of the broadcast
        // being sent through the system.
        new NetworkStateChangeReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestApp.idle();
        assertEquals(View.VISIBLE, fragment.bannerLayout.getVisibility());
        fragment.bannerLayout.performClick();
        // The banner's download is for language 2, as passed to TestApp.installed, and starting it
        // loads the language data.
        assertEquals("2", shadowOf(activity).getNextStartedService().getStringExtra("lang_id"));
        assertTrue(fragment.dataStore.languagesLoaded);
    }

    @Test
    public void theBannerLeavesAPackOnDiskAlone() throws Exception {
        TestApp.pack(context, "2");
        new NetworkStateChangeReceiver().onReceive(context, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestApp.idle();
        fragment.bannerLayout.performClick();
        // With the pack already on disk, the banner tap starts no service and deletes nothing.
        assertNull(shadowOf(activity).getNextStartedService());
        assertTrue(new File(context.getExternalFilesDir(null), "2/hello.mp3").exists());
    }

    @Test
    public void removingThePackDisablesPlayAgain() throws Exception {
        TestApp.pack(context, "2");
        // The pack is installed after the screen was built, so the audio state and the settings
        // button are refreshed by hand.
        fragment.updateAudioState(false);
        fragment.updateSettingsButton();
        assertTrue(fragment.settingsButton.isEnabled());
        fragment.settingsButton.performClick();
        TestApp.idle();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        // The first item of the settings menu removes the pack, deleting its files, clearing
        // audioReady and disabling settings again.
        shadowOf(options).clickOnItem(0);
        TestApp.idle();
        assertFalse(new File(context.getExternalFilesDir(null), "2/hello.mp3").exists());
        assertFalse(fragment.audioReady);
        assertFalse(fragment.settingsButton.isEnabled());
    }
}

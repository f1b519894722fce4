/*
 * Robolectric tests of the main screen's choosers, expression list, pager and player, using the
 * data and packs that TestApp installs. Source, target and topic each have a label that opens a
 * list, and a pick renames the other labels in the source language and reloads the expression
 * list. The list chooseTextList starts with two leading rows, so the pager page and
 * selectedPosition are the row minus 2. The tests check that the list, pager, selected text and
 * playback stay in step through swaps, recreation and play-on.
 */
package com.telnobex.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;

import com.telnobex.application.ui.activities.MainActivity;
import com.telnobex.application.ui.fragments.MainActivityFragment;

import entity.Expression;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static void pick(ListView list, int position) {
        // A null view is enough for the list's item-click listener here, and idling lets the
        // resulting reloads finish.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        TestApp.idle();
    }

    private static String shownText(MainActivityFragment fragment, int row) {
        // Row 2 is the first real expression, because the adapter's first two rows lead the list.
        return ((Expression) fragment.chooseTextAdapter.getItem(row)).getText();
    }

    @Test
    public void choosingSourceTargetAndTopicReloadsLabelsAndLists() throws Exception {
        TestApp.installed("1", "2", "88");
        MainActivityFragment fragment = TestApp.fragment(TestApp.main().get());
        assertEquals("French", fragment.toLanguageText.getText().toString());
        // Source 1 and target 2 show French on the target label and Bonjour in the first
        // expression row.
        assertEquals("Bonjour", shownText(fragment, 2));

        fragment.toLanguageText.performClick();
        assertEquals(View.VISIBLE, fragment.toLanguageList.getVisibility());
        pick(fragment.toLanguageList, 2);
        assertEquals("Spanish", fragment.toLanguageText.getText().toString());
        assertEquals("Hola", shownText(fragment, 2));
        // A pick also closes the list it came from.
        assertEquals(View.GONE, fragment.toLanguageList.getVisibility());

        fragment.chooserCategoryText.performClick();
        assertEquals(View.VISIBLE, fragment.categoryList.getVisibility());
        pick(fragment.categoryList, 1);
        assertEquals("Food", fragment.chooserCategoryText.getText().toString());
        assertEquals("Pan", shownText(fragment, 2));
        // The chosen topic is written to the "telnobex" preferences as selected_topic.
        assertEquals("12", fragment.getActivity().getSharedPreferences("telnobex", 0).getString("selected_topic", ""));

        fragment.fromLanguageText.performClick();
        assertEquals(View.VISIBLE, fragment.fromLanguageList.getVisibility());
        // Changing the source keeps Spanish and Food as the choices but renames them in French,
        // the new source language.
        pick(fragment.fromLanguageList, 2);
        assertEquals("Français", fragment.fromLanguageText.getText().toString());
        assertEquals("Espagnol", fragment.toLanguageText.getText().toString());
        assertEquals("Nourriture", fragment.chooserCategoryText.getText().toString());
    }

    /** Native graphics give the headings and rows their real height on the default screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLabelTappedAgainClosesItsListAndItsHeading() throws Exception {
        TestApp.installed("1", "2", "88");
        MainActivityFragment fragment = TestApp.fragment(TestApp.main().get());
        // The three arrays line up by index: a label, its heading and its list.
        View[] labels = {fragment.fromLanguageText, fragment.toLanguageText, fragment.chooserCategoryText};
        View[] headings = {fragment.fromLanguageOnChooseText, fragment.toLanguageOnChooseText, fragment.chooseCategoryOnChooseText};
        ListView[] lists = {fragment.fromLanguageList, fragment.toLanguageList, fragment.categoryList};
        for (View label : labels) {
            label.performClick();
            label.performClick();
            // A second tap on the same label hides its list again along with every heading.
            for (View heading : headings) assertFalse(heading.isShown());
        }
        int[] heading = new int[2];
        int[] list = new int[2];
        for (int i = 0; i < 3; i++) {
            labels[i].performClick();
            TestApp.idle();
            headings[i].getLocationInWindow(heading);
            lists[i].getLocationInWindow(list);
            assertTrue(headings[i].isShown() && lists[i].isShown());
            // In window coordinates the list's top must not be above its heading's bottom: list y
            // ≥ heading y + heading height.
            assertTrue(list[1] >= heading[1] + headings[i].getHeight());
            // A ListView has a child only for each row on screen, so equal counts mean every row
            // fits without scrolling.
            assertEquals(lists[i].getAdapter().getCount(), lists[i].getChildCount());
            labels[i].performClick();
        }
    }

    @Test
    public void choosingTheTargetAgainBeforeATopicDoesNotCrash() throws Exception {
        // With no target or topic saved, the test picks a target straight away, and the topic list
        // then opens by itself.
        TestApp.installed("1", "", "");
        MainActivityFragment fragment = TestApp.fragment(TestApp.main().get());
        pick(fragment.toLanguageList, 1);
        assertEquals(View.VISIBLE, fragment.categoryList.getVisibility());
        // Reopening the target before any topic is picked must still leave the topic list usable.
        fragment.toLanguageText.performClick();
        pick(fragment.toLanguageList, 2);
        assertEquals("Spanish", fragment.toLanguageText.getText().toString());
        pick(fragment.categoryList, 1);
        assertEquals("Pan", fragment.selectedText.getText().toString());
    }

    @Test
    public void swapExchangesTheLanguagesAndKeepsTheShownExpression() throws Exception {
        Context context = TestApp.installed("1", "2", "88");
        TestApp.pack(context, "1");
        MainActivityFragment fragment = TestApp.fragment(TestApp.main().get());
        // Row 5 selects the expression on pager page 3.
        pick(fragment.chooseTextList, 5);
        fragment.languageSwitcher.performClick();
        TestApp.idle();
        // After the swap language 2 is the source, so the labels read in French and the shown text
        // is the English side of the same expression, at the same position.
        assertEquals("2", fragment.dataStore.fromLanguage);
        assertEquals("Anglais", fragment.toLanguageText.getText().toString());
        assertEquals("Français", fragment.fromLanguageText.getText().toString());
        assertEquals("Thank you", fragment.selectedText.getText().toString());
        assertEquals(3, fragment.selectedPosition);
        assertEquals(3, fragment.mPager.getCurrentItem());
        fragment.playButton.performClick();
        TestApp.idle();
        // Playback now reads from the pack of language 1, the new target, which is why that pack
        // was installed.
        assertEquals(DataSource.toDataSource(new File(context.getExternalFilesDir(null), "1/thank_you.mp3").getAbsolutePath()),
                shadowOf(fragment.mediaPlayer).getDataSource());
        fragment.languageSwitcher.performClick();
        TestApp.idle();
        assertEquals("Merci", fragment.selectedText.getText().toString());
    }

    @Test
    public void selectingARowMovesTheTextAndThePager() throws Exception {
        TestApp.installed("1", "2", "88");
        MainActivityFragment fragment = TestApp.fragment(TestApp.main().get());
        assertEquals("Bonjour", fragment.selectedText.getText().toString());
        // Row 4 maps to pager page 4 − 2 = 2, and moving the pager to page 3 selects the matching
        // expression in return.
        pick(fragment.chooseTextList, 4);
        assertEquals("S'il vous plaît", fragment.selectedText.getText().toString());
        assertEquals(2, fragment.mPager.getCurrentItem());
        assertEquals(2, fragment.selectedPosition);
        fragment.mPager.setCurrentItem(3);
        TestApp.idle();
        assertEquals("Merci", fragment.selectedText.getText().toString());
        assertEquals(3, fragment.selectedPosition);
    }

    /**
     * On a phone-sized screen the list is tall enough to need the footer's height to scroll. The
     * rebuilt screen has a player of its own, and the old one is released.
     */
    @Test
    @Config(qualifiers = "w400dp-h800dp")
    public void aRebuiltScreenRestoresTheSelectedRow() throws Exception {
        TestApp.installed("1", "2", "88");
        org.robolectric.android.controller.ActivityController<MainActivity> controller = TestApp.main();
        MainActivityFragment fragment = TestApp.fragment(controller.get());
        pick(fragment.chooseTextList, 6);
        // The shadow of the first fragment's player is kept so it can be checked after recreation.
        ShadowMediaPlayer player = shadowOf(fragment.mediaPlayer);
        controller.recreate();
        TestApp.idle();
        // END means the old player was released when the activity was torn down.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        fragment = TestApp.fragment(controller.get());
        // The restored list scrolls so the selected row has two rows above it: row 6 gives first
        // visible 4, and later row 3 gives 1.
        assertEquals(4, fragment.chooseTextList.getFirstVisiblePosition());
        assertEquals("Oui", fragment.selectedText.getText().toString());
        assertEquals(4, fragment.mPager.getCurrentItem());
        pick(fragment.chooseTextList, 3);
        assertEquals(1, fragment.chooseTextList.getFirstVisiblePosition());
        assertEquals("Au revoir", fragment.selectedText.getText().toString());
        assertEquals(1, fragment.mPager.getCurrentItem());
    }

    @Test
    public void playPlaysTheSelectedExpressionAndPlaysOn() throws Exception {
        Context context = TestApp.installed("1", "2", "88");
        TestApp.pack(context, "2");
        MainActivityFragment fragment = TestApp.fragment(TestApp.main().get());
        // Full alpha marks play as available when the pack for target 2 is on disk.
        assertEquals(1.0f, fragment.playButton.getAlpha(), 0);
        fragment.playButton.performClick();
        TestApp.idle();
        ShadowMediaPlayer player = shadowOf(fragment.mediaPlayer);
        File audio = new File(context.getExternalFilesDir(null), "2/hello.mp3");
        assertEquals(DataSource.toDataSource(audio.getAbsolutePath()), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertEquals(View.VISIBLE, fragment.stopButton.getVisibility());

        // After 1100 ms of looper time, playback has moved on to the next expression,
        // selectedPosition 1, and to its file.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(1, fragment.selectedPosition);
        assertEquals(DataSource.toDataSource(new File(audio.getParent(), "goodbye.mp3").getAbsolutePath()), player.getDataSource());

        fragment.stopButton.performClick();
        assertEquals(View.VISIBLE, fragment.playButton.getVisibility());
        // Stop swaps the buttons back and clears the playing flag.
        assertTrue(!fragment.playing);
    }

    @Test
    public void withoutThePackPlayRefusesAndOffersTheDownload() throws Exception {
        TestApp.installed("1", "2", "88");
        MainActivityFragment fragment = TestApp.fragment(TestApp.main().get());
        // Without the pack, play is drawn at half alpha, the download row is visible, and a tap
        // only shows a toast saying the file is missing.
        assertEquals(0.5f, fragment.playButton.getAlpha(), 0);
        assertEquals(View.VISIBLE, fragment.downloadAudioLayout.getVisibility());
        fragment.playButton.performClick();
        assertEquals(fragment.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());
    }
}

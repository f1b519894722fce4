/*
 * Runs the main screen, which has two modes: a player that pages through the word pairs of the
 * chosen languages and topic and plays their audio, and a quiz that plays questions from a
 * filtered list and marks up to seven answers. onCreateView binds the views and gets the shared
 * PracticeSession. It then calls loadData, which fills the language and topic lists, restores the
 * state saved by onPause and hands audio setup to updateAudioState. Audio goes through
 * updateAudioState or checkAudioDownloaded, then loadAudio, then initMediaPlayer; each step checks
 * whether the target language's audio is on disk or tied to the session's sessionId before the
 * MediaPlayer is prepared. State is shared through the public fields and the PracticeSession flags
 * wasPaused, quizMode, languagesLoaded and sessionId. onPause writes the selected row and the
 * mode, and onResume and onStart read them back.
 */
package com.telnobex.application.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import broadcast.LocalBroadcastManager;

import com.telnobex.application.model.SharedPreferencesHelper;
import com.telnobex.application.model.PracticeSession;
import com.telnobex.application.ui.activities.SplashScreenActivity;
import com.telnobex.application.util.TelnobexTextView;
import com.telnobex.application.util.TelnobexViewPager;
import com.lylc.widget.circularprogressbar.CircularProgressBar;

import adapters.ChooseTextAdapter;
import adapters.LanguageAdapter;
import adapters.SelectionAdapter;
import adapters.QuizPagerAdapter;

import entity.Expression;
import entity.Language;
import entity.Topic;

import helpers.DialogHelper;
import helpers.ListScrollListener;

import utils.NavigationUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.main.handlers.MainClickListener;
import app.main.handlers.MainReceiver;
import app.main.handlers.ItemSelectListener;
import app.main.handlers.AudioPreparedListener;
import handlers.DelayedAction;
import handlers.FooterLayoutListener;
import handlers.PagerCallback;
import handlers.PlaybackCompletionListener;
import handlers.RatingCountdown;
import handlers.PageChangeListener;

import app.dialog.MessageDialog;

/**
 * Every view field is bound in onCreateView, so all of them stay null until then. They also stay
 * null when onCreateView sends the user to the splash screen instead of binding.
 */
public class MainActivityFragment extends Fragment {
    public static final int INITIAL_INDEX = 0;
    public TelnobexTextView quizStartNewQuizText;
    public SelectionAdapter categoryAdapter;
    public TelnobexTextView correctAnswerText;
    /**
     * Comes from PracticeSession.getInstance in onCreateView, and all the list, mode and download
     * state below reads through it. It is still null in a fragment that was sent back to the
     * splash screen.
     */
    public PracticeSession dataStore;
    public TelnobexTextView wrongAnswerText;
    public LinearLayout.LayoutParams quizTextLayoutParams;
    public RelativeLayout hideAllLayout;
    public LinearLayout.LayoutParams playerTextLayoutParams;
    public RelativeLayout downloadAudioLayout;
    /**
     * Started by onResume from a RatingCountdown. onPause cancels it only when ratingTimerRunning
     * is true, and clears that flag as it does.
     */
    public CountDownTimer ratingTimer;
    public RelativeLayout expressionsLayout;
    public DialogHelper dialogHelper;
    public RelativeLayout quizExpressionLayout;
    public AudioManager audioManager;
    public RelativeLayout bannerLayout;
    public RelativeLayout quizLayout;
    public RelativeLayout quizQuestionLayout;
    public RelativeLayout replayQuizLayout;
    public RelativeLayout restartQuizLayout;
    public LinearLayout answersLayout;
    public LinearLayout progressionLayout;
    public LinearLayout switchOptionLayout;
    public ImageView playButton;
    public ImageView stopButton;
    public ImageView settingsButton;
    public ImageView downloadAudioImage;
    public ImageView quizQuestionImage;
    public ImageView languageSwitcher;
    public ImageView quizExpressionImage;
    public ImageView shareButton;
    public ImageView helpButton;
    public ImageView replayQuestionButton;
    public ImageView firstResultImage;
    public ImageView secondResultImage;
    public View rootView;
    public ImageView thirdResultImage;
    /**
     * The page shown by the pager is the list row, not the expression index. Row r shows
     * expression r + 2 of the word-pair list.
     */
    public TelnobexViewPager mPager;
    public ImageView fourthResultImage;
    public QuizPagerAdapter quizPagerAdapter;
    public ImageView fifthResultImage;
    public ListView chooseTextList;
    public ImageView sixthResultImage;
    public ListView categoryList;
    public ImageView seventhResultImage;
    public ListView fromLanguageList;
    public CircularProgressBar downloadProgressBar;
    public ListView toLanguageList;
    /**
     * A single player, created in onCreateView and released in onDestroy. initMediaPlayer resets
     * and refills it for each item, and stopAudio stops it without releasing it.
     */
    public MediaPlayer mediaPlayer;
    public TelnobexTextView chooserCategoryText;
    /**
     * Carries every delayed action posted here: the 2-second retries after a failed prepare, the
     * 5-second download hints and the 800 ms quiz step in onResume. onDestroy clears all of them.
     */
    public Handler mainHandler;
    public TelnobexTextView fromLanguageText;
    public Handler secondaryHandler;
    public TelnobexTextView toLanguageText;
    /**
     * Gates initMediaPlayer: while it is false nothing is prepared. It is set true whenever the
     * target language's audio is found on disk, or matches sessionId on a forced update. It is set
     * false whenever the download prompt is shown.
     */
    public boolean audioReady;
    public TelnobexTextView selectedText;
    /**
     * The fragment's own copy of the mode. onPause copies it into dataStore.quizMode, and loadData
     * copies it back only when dataStore.wasPaused is set.
     */
    public boolean quizMode;
    public TelnobexTextView downloadProgressText;
    public boolean quizInProgress;
    public TelnobexTextView numberCorrectText;
    /**
     * Checked only after a failed prepare in quiz mode, where true posts a DelayedAction retry.
     * showQuizMode clears it.
     */
    public boolean quizAudioPending;
    public TelnobexTextView numberOfQuestionText;
    /**
     * Set when loadData restores quizMode and selectedPosition from the session and preferences
     * after a pause.
     */
    public boolean selectionRestored;
    public TelnobexTextView selectedDescText;
    /**
     * Checked after a failed prepare: when true, the same item is tried again after 2 seconds.
     * stopAudio clears it.
     */
    public boolean playing;
    public TelnobexTextView fromLanguageOnChooseText;
    public boolean answerLocked;
    public TelnobexTextView toLanguageOnChooseText;
    /**
     * Limits the mute dialog for auto-play checks in player mode to once per fragment instance.
     * See checkVolumeMuted.
     */
    public boolean volumeWarningShown;
    public TelnobexTextView chooseCategoryOnChooseText;
    public boolean ratingTimerRunning;
    public TelnobexTextView downloadAudioText;
    public TelnobexTextView quizExpressionText;
    public TelnobexTextView quizExpressionDescText;
    /**
     * A row of chooseTextList, not an index into the word-pair list. onPause saves it under
     * "selected_position", and loadData reads it back after a pause.
     */
    public int selectedPosition;
    public TelnobexTextView onFinishQuizMessageText;
    public int currentIndex;
    public TelnobexTextView playerText;
    public ChooseTextAdapter chooseTextAdapter;
    public TelnobexTextView quizText;
    public LanguageAdapter fromLanguageAdapter;
    public TelnobexTextView checkButton;
    public SelectionAdapter toLanguageAdapter;
    /**
     * Set to false when loadData attaches the blank footer view to chooseTextList.
     */
    public boolean footerVisible = true;
    /**
     * True between onStop and the next onStart.
     */
    public boolean fragmentStopped = false;
    /** Set by "restart" (replay the questions just asked), cleared by a new quiz or a new choice. */
    public boolean expressionSelected;
    /** The handlers' audio check after a language change runs the fragment's own. */
    public final MainActivityFragment downloadChecker = this;
    /**
     * Both receivers are registered in onStart and unregistered in onStop. The number passed to
     * MainReceiver is all that tells the two apart. The connection receiver is registered with the
     * activity for the network-state action, and the message receiver with the local broadcast
     * manager for "display_message".
     */
    public final MainReceiver connectionReceiver = new MainReceiver(this, 0);
    public final MainReceiver messageReceiver = new MainReceiver(this, 1);

    /**
     * Points the player at one audio file and prepares it synchronously, so the
     * AudioPreparedListener set in onCreateView is called before this returns. The file path is
     * the app's external files dir, then the target language code, then the expression's audio
     * file name. In quiz mode, position indexes the filtered list directly. In player mode it is a
     * list row, shifted by two. When audioReady is false, or the index is out of range, nothing is
     * loaded.
     */
    public final void initMediaPlayer(int position) {
        if (audioReady) {
            try {
                // reset returns the player to its idle state, and setDataSource is accepted only
                // there, even if the last item was prepared or playing.
                mediaPlayer.reset();
                if (quizMode) {
                    // Bounds check on the filtered list: with 9 entries, size() - 1 is 8, so
                    // positions 0 to 8 load and position 9 leaves the player reset with no source.
                    if (getActivity() != null && dataStore.getFilteredWords(getActivity(), false) != null
                            && dataStore.getFilteredWords(getActivity(), false).size() - 1 >= position) {
                        mediaPlayer.setDataSource(getActivity().getExternalFilesDir(null).getAbsolutePath() + "/"
                                + dataStore.toLanguage + "/"
                                + ((Expression) dataStore.getFilteredWords(getActivity(), false).get(position))
                                        .getAudioFile());
                        mediaPlayer.prepare();
                    }
                } else if (getActivity() != null && dataStore.getWordPairs(getActivity(), false) != null) {
                    // With 12 word pairs, lastIndex is 11. Row 9 maps to index 11 and loads; row
                    // 10 maps to 12 and is skipped.
                    int lastIndex = ((ArrayList) dataStore.getWordPairs(getActivity(), false)).size() - 1;
                    // The first two entries of the expression list are not playable items
                    int expressionIndex = position + 2;
                    if (lastIndex >= expressionIndex) {
                        mediaPlayer.setDataSource(getActivity().getExternalFilesDir(null).getAbsolutePath() + "/"
                                + dataStore.toLanguage + "/"
                                + ((Expression) ((ArrayList) dataStore.getWordPairs(getActivity(), false))
                                        .get(expressionIndex)).getAudioFile());
                        mediaPlayer.prepare();
                    }
                }
            } catch (IOException exception) {
                exception.printStackTrace();
                if (playing) {
                    // While playback is running, DelayedAction code 4 is posted to run again after
                    // 2000 ms.
                    mainHandler.postDelayed(new DelayedAction(this, 4), 2000L);
                }
                // Both conditions must hold: in quiz mode with a question's audio pending, code 5
                // is posted after the same delay.
                if (quizMode && quizAudioPending) {
                    mainHandler.postDelayed(new DelayedAction(this, 5), 2000L);
                }
            }
        }
    }

    /**
     * Covers both outcomes of the on-disk check for the target language. If the audio is there and
     * prepare is true, it enables play, hides the download controls and loads the selected row. If
     * it is there and prepare is false, nothing changes, which updateAudioState relies on for its
     * forced path. If it is missing, the prompt is shown no matter what prepare is.
     */
    public final void checkAudioDownloaded(boolean prepare) {
        if (NavigationUtils.isAudioDownloaded(getActivity(), dataStore.toLanguage)) {
            if (prepare) {
                playButton.setAlpha(1.0F);
                audioReady = true;
                downloadAudioImage.setVisibility(View.GONE);
                downloadAudioLayout.setVisibility(View.GONE);
                downloadAudioText.setVisibility(View.GONE);
                loadAudio(selectedPosition);
            }
        } else {
            playButton.setAlpha(0.5F);
            audioReady = false;
            // Clearing languagesLoaded here makes later calls to updateSettingsButton and
            // loadAudio look at toLanguage instead of sessionId.
            dataStore.languagesLoaded = false;
            downloadProgressBar.setProgress(0);
            downloadProgressText.setText("");
            downloadProgressText.setVisibility(View.GONE);
            downloadAudioImage.setImageResource(com.telnobex.application.R.mipmap.ic_download_sound);
            downloadAudioImage.setVisibility(View.VISIBLE);
            downloadAudioLayout.setVisibility(View.VISIBLE);
            downloadAudioText.setVisibility(View.VISIBLE);
            downloadAudioText.setText(com.telnobex.application.R.string.click_to_download_audio);
            // The prompt text is shown now, and DelayedAction code 8 runs 5 seconds later.
            mainHandler.postDelayed(new DelayedAction(this, 8), 5000L);
        }
    }

    /**
     * None of the three parameters is read. It re-runs the non-forced audio check for the current
     * mode, then refreshes the settings button.
     */
    public final void checkAudio(String fromLanguage, String toLanguage, boolean quizMode) {
        updateAudioState(false);
        updateSettingsButton();
    }

    /**
     * Enables the settings button only when NavigationUtils.getAudioFiles returns a non-empty list
     * for the language in question. That language is sessionId while languagesLoaded is true, and
     * toLanguage otherwise, and the flag itself is passed along. A null or empty list dims the
     * button to half opacity and disables it.
     */
    public final void updateSettingsButton() {
        FragmentActivity activity = getActivity();
        PracticeSession session = dataStore;
        boolean downloading = session.languagesLoaded;
        String downloadingLanguage = session.sessionId;
        String toLanguage = session.toLanguage;
        List list;
        if (downloading) {
            list = NavigationUtils.getAudioFiles(activity, downloadingLanguage, downloading);
        } else {
            list = NavigationUtils.getAudioFiles(activity, toLanguage, downloading);
        }
        if (list == null || list.size() <= 0) {
            settingsButton.setAlpha(0.5F);
            settingsButton.setEnabled(false);
        } else {
            settingsButton.setAlpha(1.0F);
            settingsButton.setEnabled(true);
        }
    }

    /**
     * Shows the mute dialog only when audio is ready and the music stream volume is exactly 0.
     * With autoPlay false the dialog always shows. With autoPlay true it shows once, and after
     * that only in quiz mode. For example, two auto-play checks at volume 0 in player mode give
     * one dialog, while in quiz mode they give two.
     */
    public final void checkVolumeMuted(boolean autoPlay) {
        if (audioReady && audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            if (autoPlay) {
                // autoPlay is already known to be true inside this branch, so only
                // volumeWarningShown decides between the first-time dialog and the quiz-only
                // repeat.
                if (autoPlay && !volumeWarningShown) {
                    showVolumeDialog();
                    volumeWarningShown = true;
                } else if (quizMode) {
                    showVolumeDialog();
                }
            } else {
                showVolumeDialog();
                volumeWarningShown = true;
            }
        }
    }

    /**
     * Counts the quiz entries in selectedWords whose Boolean answer is not null. For answers true,
     * false, null, null, the result is 2.
     */
    public final int countAnswers() {
        int count = 0;
        for (Expression answer : (ArrayList<Expression>) dataStore.selectedWords) {
            if (answer.answer != null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts only answers that are Boolean true. The null check comes first because unboxing a
     * null Boolean would throw. For answers true, false, null, the result is 1.
     */
    public final int countCorrectAnswers() {
        int count = 0;
        for (Expression answer : (ArrayList<Expression>) dataStore.selectedWords) {
            Boolean correct = answer.answer;
            if (correct != null && correct) {
                count++;
            }
        }
        return count;
    }

    /**
     * Finds the first entry of getCurrentWords in the filtered list by comparing ids
     * case-insensitively. The search starts at index 2, and the matching index is passed straight
     * to initMediaPlayer in quiz mode. For example, a match at index 5 returns 5. With no match, 0
     * is returned. getCurrentWords must hold at least one entry, because get(0) is read on every
     * pass of the loop.
     */
    public final int findSelectedText() {
        int index;
        for (index = 2; index < dataStore.getFilteredWords(getActivity(), false).size(); index++) {
            if (dataStore.getFilteredWords(getActivity(), false).get(index) != null
                    && ((Expression) dataStore.getFilteredWords(getActivity(), false).get(index)).getId()
                            .equalsIgnoreCase(((Expression) dataStore.getCurrentWords(getActivity(), false, false)
                                    .get(0)).getId())) {
                return index;
            }
        }
        index = 0;
        return index;
    }

    /**
     * Rebuilds the screen from the session. First the fonts; then, after a pause, the saved mode
     * and row; then the from-language, to-language and topic lists. If a to-language and a topic
     * are set, it builds or refreshes the expression list and pager and sets up audio. Finally it
     * writes the chosen names into the labels and restores the selection. If the to-language or
     * the topic is empty, it instead shows the hideAll overlay with the chooser that is still
     * missing. selectStoredExpression makes it look up dataStore.searchQuery by id instead of
     * opening at row 0.
     */
    public final void loadData(boolean selectStoredExpression) {
        Log.v("DEVLOG", "Loading data from database...!!" + dataStore.toLanguage);
        // The font set depends on the from-language code: the code "80" uses the zawgyi_one asset
        // for every selection label, and any other code uses the lato fonts, split into bold,
        // italic and regular.
        if (dataStore.fromLanguage.equals("80")) {
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/zawgyi_one.ttf");
            selectedDescText.setTypeface(typeface);
            selectedText.setTypeface(typeface);
            chooseCategoryOnChooseText.setTypeface(typeface);
            chooserCategoryText.setTypeface(typeface);
            fromLanguageText.setTypeface(typeface);
            toLanguageText.setTypeface(typeface);
            fromLanguageOnChooseText.setTypeface(typeface);
            toLanguageOnChooseText.setTypeface(typeface);
        } else {
            Typeface boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/lato_bold.ttf");
            Typeface italicTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/lato_italic.ttf");
            Typeface regularTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/lato_regular.ttf");
            selectedText.setTypeface(boldTypeface);
            selectedDescText.setTypeface(italicTypeface);
            chooseCategoryOnChooseText.setTypeface(regularTypeface);
            chooserCategoryText.setTypeface(regularTypeface);
            fromLanguageText.setTypeface(regularTypeface);
            toLanguageText.setTypeface(regularTypeface);
            fromLanguageOnChooseText.setTypeface(regularTypeface);
            toLanguageOnChooseText.setTypeface(regularTypeface);
        }
        // Only the quiz expression text follows the target language's code, with the same "80"
        // check, and falls back to tahoma_bold.
        if (dataStore.toLanguage.equals("80")) {
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/zawgyi_one.ttf");
            quizExpressionText.setTypeface(typeface);
        } else {
            Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/tahoma_bold.ttf");
            quizExpressionText.setTypeface(typeface);
        }
        // After onPause, the mode and the row come back from the session and from the "telnobex"
        // preferences. With no saved row, the row is 0.
        if (dataStore.wasPaused) {
            quizMode = dataStore.quizMode;
            selectedPosition = dataStore.appContext.getSharedPreferences("telnobex", Context.MODE_PRIVATE)
                    .getInt("selected_position", 0);
            selectionRestored = true;
        }
        dataStore.getPacks(getActivity(), false);
        // An existing adapter gets the new list and a notifyDataSetChanged, so the ListView keeps
        // its adapter and scroll state. Only the first call creates and attaches one.
        if (fromLanguageAdapter != null) {
            Log.v("DEVLOG", "a");
            fromLanguageAdapter.languages = dataStore.getPacks(getActivity(), false);
            fromLanguageAdapter.notifyDataSetChanged();
        } else {
            Log.v("DEVLOG", "b");
            Log.v("DEVLOG", dataStore.getPacks(getActivity(), true).toString());
            Log.v("DEVLOG", dataStore.getFromLanguages(getActivity(), true).toString());
            fromLanguageAdapter = new LanguageAdapter(getActivity(), dataStore.getPacks(getActivity(), true));
            fromLanguageList.setAdapter(fromLanguageAdapter);
        }
        dataStore.getFromLanguages(getActivity(), false);
        // The to-language list is filled from getFromLanguages, and it reuses its adapter in the
        // same way.
        SelectionAdapter languageAdapter = this.toLanguageAdapter;
        if (languageAdapter != null) {
            List languages = dataStore.getFromLanguages(getActivity(), true);
            switch (languageAdapter.type) {
                case 0:
                    languageAdapter.items = languages;
                    break;
                default:
                    languageAdapter.items = languages;
                    break;
            }
            this.toLanguageAdapter.notifyDataSetChanged();
        } else {
            this.toLanguageAdapter = new SelectionAdapter(getActivity(), dataStore.getFromLanguages(getActivity(), true), 0);
            toLanguageList.setAdapter(this.toLanguageAdapter);
        }
        SelectionAdapter topicAdapter;
        // The topic adapter is reused only when getTopics returns a list and the adapter already
        // exists. Otherwise a new adapter of type 1 is built from the topics for the current mode.
        if (dataStore.getTopics(getActivity(), false, false) != null && (topicAdapter = categoryAdapter) != null) {
            List topics = dataStore.getTopics(getActivity(), true, quizMode);
            switch (topicAdapter.type) {
                case 0:
                    topicAdapter.items = topics;
                    break;
                default:
                    topicAdapter.items = topics;
                    break;
            }
            categoryAdapter.notifyDataSetChanged();
        } else {
            categoryAdapter = new SelectionAdapter(getActivity(), dataStore.getTopics(getActivity(), false, quizMode), 1);
            categoryList.setAdapter(categoryAdapter);
        }
        // Expressions and audio are set up only when a target language is chosen, and, just below,
        // only when a topic is chosen as well.
        if (!dataStore.toLanguage.isEmpty()) {
            if (!dataStore.topic.isEmpty()) {
                // Counts an app start once per session, and never on a return from pause. onResume
                // starts the rating countdown once "number_of_start_application_v3" reaches 2.
                if (!dataStore.wasPaused && !dataStore.startCounted) {
                    SharedPreferencesHelper.saveInt(getActivity(),
                            getActivity().getSharedPreferences("telnobex", Context.MODE_PRIVATE)
                                    .getInt("number_of_start_application_v3", 0) + 1,
                            "number_of_start_application_v3");
                    dataStore.startCounted = true;
                }
                // An existing chooseTextAdapter means the list and pager were already built, so
                // they are refreshed. The else branch builds them for the first time.
                if (dataStore.getWordPairs(getActivity(), false) != null && chooseTextAdapter != null) {
                    // getWordPairs is called with true here only when not resuming and when the
                    // topic is not "-1".
                    if (!dataStore.wasPaused && !dataStore.topic.equalsIgnoreCase("-1")) {
                        dataStore.getWordPairs(getActivity(), true);
                    }
                    if (!quizMode) {
                        chooseTextAdapter.expressions = dataStore.getWordPairs(getActivity(), true);
                        chooseTextAdapter.notifyDataSetChanged();
                        // The pager page is read before its adapter is refreshed. Audio is then
                        // set up only when that page was 0 or the caller asked for the stored
                        // expression, so a refresh in the middle of the list leaves the prepared
                        // audio alone.
                        int currentItem = mPager.getCurrentItem();
                        quizPagerAdapter.expressions = dataStore.getWordPairs(getActivity(), false);
                        quizPagerAdapter.notifyDataSetChanged();
                        if (currentItem == 0 || selectStoredExpression) {
                            updateAudioState(false);
                        }
                    } else {
                        // In quiz mode, a refresh starts the quiz over and re-applies the quiz
                        // layout instead of touching the pager.
                        resetQuiz(false);
                        showQuizMode();
                    }
                } else {
                    // On the first build, a blank footer view is added to the expression list, and
                    // a FooterLayoutListener watches expressionsLayout's layout passes together
                    // with that footer.
                    View view = getActivity().getLayoutInflater()
                            .inflate(com.telnobex.application.R.layout.footer_blank_space, null);
                    footerVisible = false;
                    expressionsLayout.getViewTreeObserver().addOnGlobalLayoutListener(new FooterLayoutListener(this, view));
                    chooseTextList.addFooterView(view);
                    // More than two word pairs means at least one entry past the first two. With
                    // exactly two, the else branch below is used.
                    if (((ArrayList) dataStore.getWordPairs(getActivity(), false)).size() > 2) {
                        // In quiz mode, the list shows the filtered words while the pager still
                        // gets the full word-pair list.
                        if (dataStore.quizMode) {
                            chooseTextAdapter = new ChooseTextAdapter(getActivity(),
                                    dataStore.getFilteredWords(getActivity(), false));
                            chooseTextList.setAdapter(chooseTextAdapter);
                        } else {
                            chooseTextAdapter = new ChooseTextAdapter(getActivity(),
                                    dataStore.getWordPairs(getActivity(), false));
                            chooseTextList.setAdapter(chooseTextAdapter);
                        }
                        quizPagerAdapter = new QuizPagerAdapter(getChildFragmentManager(),
                                dataStore.getWordPairs(getActivity(), false));
                        mPager.setAdapter(quizPagerAdapter);
                        // When returning from a pause in quiz mode, the switch is styled and the
                        // progress cells are redrawn without starting a new quiz. The quiz resumes
                        // at the next question if any remain; otherwise the result screen is
                        // shown.
                        if (dataStore.wasPaused) {
                            if (dataStore.quizMode) {
                                if (NavigationUtils.isRtl()) {
                                    switchOptionLayout.setBackgroundResource(com.telnobex.application.R.mipmap.ic_switch_option);
                                } else {
                                    switchOptionLayout.setBackgroundResource(com.telnobex.application.R.mipmap.ic_switch_option_2);
                                }
                                playerTextLayoutParams = (LinearLayout.LayoutParams) playerText.getLayoutParams();
                                playerTextLayoutParams.width = getResources()
                                        .getDimensionPixelSize(com.telnobex.application.R.dimen.deactiveText);
                                playerText.setLayoutParams(playerTextLayoutParams);
                                playerText.setTextColor(getResources().getColor(com.telnobex.application.R.color.switchlightGreen));
                                quizTextLayoutParams = (LinearLayout.LayoutParams) quizText.getLayoutParams();
                                quizTextLayoutParams.width = getResources()
                                        .getDimensionPixelSize(com.telnobex.application.R.dimen.activeText);
                                quizText.setLayoutParams(quizTextLayoutParams);
                                quizText.setTextColor(getResources().getColor(com.telnobex.application.R.color.white));
                                showQuizProgress();
                                // Questions still remain in getCurrentWords, so the question
                                // screen is shown again.
                                if (dataStore.getCurrentWords(getActivity(), false, false) != null
                                        && dataStore.getCurrentWords(getActivity(), false, false).size() > 0) {
                                    quizQuestionImage.setImageResource(com.telnobex.application.R.mipmap.ic_example_quiz);
                                    mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, 1, 0));
                                    checkButton.setEnabled(true);
                                    quizQuestionImage.setOnClickListener(new MainClickListener(this, 17));
                                    quizExpressionLayout.setVisibility(View.GONE);
                                    mPager.setVisibility(View.GONE);
                                    quizLayout.setVisibility(View.VISIBLE);
                                    checkButton.setVisibility(View.VISIBLE);
                                    // The play button is dimmed while audioReady is set to true:
                                    // in the quiz, playback is started from the question image and
                                    // the replay button, both bound to MainClickListener code 17.
                                    playButton.setAlpha(0.5F);
                                    audioReady = true;
                                    quizQuestionLayout.setVisibility(View.VISIBLE);
                                    replayQuestionButton.setVisibility(View.VISIBLE);
                                    answersLayout.setVisibility(View.GONE);
                                    progressionLayout.setVisibility(View.VISIBLE);
                                    numberCorrectText.setText(" " + String.valueOf(countCorrectAnswers()));
                                    numberOfQuestionText.setText(String.valueOf(countAnswers()));
                                    // This replaces the listener set a few lines up, so the player
                                    // finishes this path with PlaybackCompletionListener mode 2.
                                    mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, 2, 0));
                                } else {
                                    mPager.setVisibility(View.GONE);
                                    quizQuestionImage.setImageResource(com.telnobex.application.R.mipmap.ic_example_quiz);
                                    quizExpressionLayout.setVisibility(View.GONE);
                                    quizLayout.setVisibility(View.VISIBLE);
                                    quizQuestionLayout.setVisibility(View.VISIBLE);
                                    onFinishQuizMessageText.setVisibility(View.VISIBLE);
                                    showQuizResult();
                                    progressionLayout.setVisibility(View.VISIBLE);
                                    numberCorrectText.setText(" " + String.valueOf(countCorrectAnswers()));
                                    numberOfQuestionText.setText(String.valueOf(countAnswers()));
                                    checkButton.setVisibility(View.GONE);
                                }
                            } else if (!dataStore.languagesLoaded) {
                                if (!NavigationUtils.isAudioDownloaded(getActivity(), dataStore.toLanguage)) {
                                    playButton.setAlpha(0.5F);
                                    audioReady = false;
                                    dataStore.languagesLoaded = false;
                                    downloadProgressBar.setProgress(0);
                                    downloadProgressText.setText("");
                                    downloadProgressText.setVisibility(View.GONE);
                                    downloadAudioImage.setImageResource(com.telnobex.application.R.mipmap.ic_download_sound);
                                    downloadAudioImage.setVisibility(View.VISIBLE);
                                    downloadAudioLayout.setVisibility(View.VISIBLE);
                                    downloadAudioText.setVisibility(View.VISIBLE);
                                    downloadAudioText.setText(com.telnobex.application.R.string.click_to_download_audio);
                                    mainHandler.postDelayed(new DelayedAction(this, 1), 5000L);
                                } else {
                                    playButton.setAlpha(1.0F);
                                    audioReady = true;
                                }
                            } else {
                                playButton.setAlpha(0.5F);
                                audioReady = false;
                                dataStore.languagesLoaded = true;
                                downloadProgressText.setVisibility(View.GONE);
                                downloadAudioImage.setImageResource(com.telnobex.application.R.mipmap.ic_download_sound);
                                downloadAudioImage.setVisibility(View.VISIBLE);
                                downloadAudioLayout.setVisibility(View.VISIBLE);
                                if (dataStore.currentIndex == 4) {
                                    downloadAudioText.setVisibility(View.VISIBLE);
                                    downloadAudioText.setText(com.telnobex.application.R.string.click_to_stop_download_audio);
                                    mainHandler.postDelayed(new DelayedAction(this, 2), 5000L);
                                }
                            }
                        } else {
                            // Not resuming: audio is set up as usual, and the mute dialog may
                            // appear, since this is an auto-play check.
                            updateAudioState(false);
                            checkVolumeMuted(true);
                        }
                    } else {
                        // With two or fewer word pairs, the adapters are built from getWordPairs
                        // called with true, and the pager gets PagerCallback code 0. onCreateView
                        // later replaces that callback with code 1.
                        chooseTextAdapter = new ChooseTextAdapter(getActivity(),
                                dataStore.getWordPairs(getActivity(), true));
                        chooseTextList.setAdapter(chooseTextAdapter);
                        QuizPagerAdapter pagerAdapter = new QuizPagerAdapter(getChildFragmentManager(),
                                dataStore.getWordPairs(getActivity(), false));
                        this.quizPagerAdapter = pagerAdapter;
                        pagerAdapter.callback = new PagerCallback(this, 0);
                        mPager.setAdapter(pagerAdapter);
                        // After a pause, only the missing-audio case changes the UI here. If the
                        // audio is on disk, the controls are left as they were.
                        if (dataStore.wasPaused) {
                            if (!NavigationUtils.isAudioDownloaded(getActivity(), dataStore.toLanguage)) {
                                audioReady = false;
                                dataStore.languagesLoaded = false;
                                downloadProgressBar.setProgress(0);
                                downloadProgressText.setText("");
                                downloadProgressText.setVisibility(View.GONE);
                                downloadAudioImage.setImageResource(com.telnobex.application.R.mipmap.ic_download_sound);
                                downloadAudioImage.setVisibility(View.VISIBLE);
                                downloadAudioLayout.setVisibility(View.VISIBLE);
                                downloadAudioText.setVisibility(View.VISIBLE);
                                downloadAudioText.setText(com.telnobex.application.R.string.click_to_download_audio);
                                mainHandler.postDelayed(new DelayedAction(this, 3), 5000L);
                            }
                        } else {
                            updateAudioState(false);
                        }
                    }
                }
            }
        }
        // Fills the language and topic labels by matching codes and ids case-insensitively, and
        // stops at the first match. Names go through Html.fromHtml, so any markup in them is
        // rendered.
        if (!dataStore.toLanguage.isEmpty()) {
            for (int index = 0; index < ((ArrayList) dataStore.getPacks(getActivity(), false)).size(); index++) {
                if (((Language) ((ArrayList) dataStore.getPacks(getActivity(), false)).get(index)).getCode()
                        .equalsIgnoreCase(dataStore.fromLanguage)) {
                    fromLanguageText.setText(Html.fromHtml(
                            ((Language) ((ArrayList) dataStore.getPacks(getActivity(), false)).get(index)).getName()));
                    fromLanguageOnChooseText.setText(Html.fromHtml(
                            ((Language) ((ArrayList) dataStore.getPacks(getActivity(), false)).get(index)).getName()));
                    break;
                }
            }
            // The to-language name is looked up in getFromLanguages, the same list that fills
            // toLanguageList.
            for (int index = 0; index < ((ArrayList) dataStore.getFromLanguages(getActivity(), false)).size(); index++) {
                if (((Language) ((ArrayList) dataStore.getFromLanguages(getActivity(), false)).get(index)).getCode()
                        .equalsIgnoreCase(dataStore.toLanguage)) {
                    toLanguageText.setText(Html.fromHtml(
                            ((Language) ((ArrayList) dataStore.getFromLanguages(getActivity(), false)).get(index)).getName()));
                    toLanguageOnChooseText.setText(Html.fromHtml(
                            ((Language) ((ArrayList) dataStore.getFromLanguages(getActivity(), false)).get(index)).getName()));
                    break;
                }
            }
            for (int index = 0; index < ((ArrayList) dataStore.getTopics(getActivity(), false, false)).size(); index++) {
                if (((Topic) ((ArrayList) dataStore.getTopics(getActivity(), false, false)).get(index)).getId()
                        .equalsIgnoreCase(dataStore.topic)) {
                    chooserCategoryText.setText(Html.fromHtml(
                            ((Topic) ((ArrayList) dataStore.getTopics(getActivity(), false, false)).get(index)).getName()));
                    chooseCategoryOnChooseText.setText(Html.fromHtml(
                            ((Topic) ((ArrayList) dataStore.getTopics(getActivity(), false, false)).get(index)).getName()));
                    break;
                }
            }
            if (!dataStore.topic.isEmpty()) {
                // Player mode needs at least three word pairs, which is what size() - 1 >= 2
                // requires, before a row can be selected. Every branch then returns, so the
                // hideAll code below never runs.
                if (!quizMode) {
                    if (dataStore.getWordPairs(getActivity(), false) != null
                            && ((ArrayList) dataStore.getWordPairs(getActivity(), false)).size() > 1
                            && ((ArrayList) dataStore.getWordPairs(getActivity(), false)).size() - 1 >= 2) {
                        if (dataStore.wasPaused) {
                            // selectedPosition is a list row here, and its expression index is row
                            // + 2; its pager page is the row. For example, row 4 shows the text of
                            // entry 6. A row past the end falls back to row 0 and entry 2.
                            if (selectedPosition < ((ArrayList) dataStore.getWordPairs(getActivity(), false)).size() - 2) {
                                chooseTextList.setSelection(selectedPosition);
                                showSelectedText(selectedPosition + 2);
                                mPager.setCurrentItem(selectedPosition);
                                return;
                            }
                            chooseTextList.setSelection(0);
                            showSelectedText(2);
                            return;
                        }
                        // When the search succeeds, selectedPosition keeps the row. For example,
                        // an id found at index 5 selects row 3 and shows entry 5.
                        if (selectStoredExpression) {
                            // The stored id is compared from index 2 onward, because the first two
                            // entries are not rows. A null searchQuery, or an id that is not
                            // found, opens at row 0.
                            if (dataStore.searchQuery != null) {
                                for (int index = 2; index < ((ArrayList) dataStore.getWordPairs(getActivity(), false))
                                        .size(); index++) {
                                    if (((Expression) ((ArrayList) dataStore.getWordPairs(getActivity(), false)).get(index))
                                            .getId().equalsIgnoreCase(dataStore.searchQuery)) {
                                        selectedPosition = index - 2;
                                        chooseTextList.setSelection(index - 2);
                                        showSelectedText(index);
                                        mPager.setCurrentItem(index - 2);
                                        return;
                                    }
                                }
                                chooseTextList.setSelection(0);
                                showSelectedText(2);
                                mPager.setCurrentItem(0);
                                return;
                            }
                            chooseTextList.setSelection(0);
                            showSelectedText(2);
                            mPager.setCurrentItem(0);
                            return;
                        }
                        // Normal entry with no stored expression: the first row, expression 2 and
                        // pager page 0.
                        chooseTextList.setSelection(0);
                        showSelectedText(2);
                        mPager.setCurrentItem(0);
                    }
                    return;
                }
                // In quiz mode, only a resumed session restores the row, bounded by the filtered
                // list's size - 1. A row past that bound falls back to row 0.
                if (dataStore.wasPaused && dataStore.quizMode) {
                    if (selectedPosition < dataStore.getFilteredWords(getActivity(), false).size() - 1) {
                        chooseTextList.setSelection(selectedPosition);
                        showSelectedText(selectedPosition + 2);
                        return;
                    }
                    chooseTextList.setSelection(0);
                    showSelectedText(2);
                }
                return;
            }
            // No topic is chosen yet: the overlay is shown but disabled, the category chooser is
            // opened with "-" as its label, and on API 21 and above the system bars are tinted,
            // since those Window setters exist only from Lollipop.
            hideAllLayout.setVisibility(View.VISIBLE);
            hideAllLayout.setEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getActivity().getWindow()
                        .setNavigationBarColor(getResources().getColor(com.telnobex.application.R.color.darkBlue));
                getActivity().getWindow()
                        .setStatusBarColor(getResources().getColor(com.telnobex.application.R.color.darkBlue));
            }
            categoryList.setVisibility(View.VISIBLE);
            chooseCategoryOnChooseText.setVisibility(View.VISIBLE);
            chooseCategoryOnChooseText.setText("-");
            return;
        }
        // No target language is chosen yet: the to-language chooser is opened instead. Here the
        // from-language loop has no break, so the last matching pack sets the label.
        hideAllLayout.setVisibility(View.VISIBLE);
        hideAllLayout.setEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow()
                    .setNavigationBarColor(getResources().getColor(com.telnobex.application.R.color.darkBlue));
            getActivity().getWindow()
                    .setStatusBarColor(getResources().getColor(com.telnobex.application.R.color.darkBlue));
        }
        toLanguageList.setVisibility(View.VISIBLE);
        for (int index = 0; index < ((ArrayList) dataStore.getPacks(getActivity(), false)).size(); index++) {
            if (((Language) ((ArrayList) dataStore.getPacks(getActivity(), false)).get(index)).getCode()
                    .equalsIgnoreCase(dataStore.fromLanguage)) {
                fromLanguageText.setText(Html.fromHtml(
                        ((Language) ((ArrayList) dataStore.getPacks(getActivity(), false)).get(index)).getName()));
                fromLanguageOnChooseText.setText(Html.fromHtml(
                        ((Language) ((ArrayList) dataStore.getPacks(getActivity(), false)).get(index)).getName()));
            }
        }
        toLanguageText.setText("-");
        toLanguageOnChooseText.setVisibility(View.VISIBLE);
        toLanguageOnChooseText.setText("-");
    }

    /**
     * Sets up audio for the current mode. In quiz mode, force skips everything. Otherwise,
     * downloaded audio loads the current question's entry, and missing audio shows the prompt, a
     * toast and a simulated tap on playerText. In player mode, languagesLoaded selects between the
     * download-progress display and the on-disk check. force is read only when languagesLoaded is
     * false. It accepts sessionId matching toLanguage as ready; otherwise it runs
     * checkAudioDownloaded(false), which only shows the prompt.
     */
    public final void updateAudioState(boolean force) {
        if (quizMode) {
            if (!force) {
                if (NavigationUtils.isAudioDownloaded(getActivity(), dataStore.toLanguage)) {
                    audioReady = true;
                    loadAudio(findSelectedText());
                } else {
                    playButton.setAlpha(0.5F);
                    audioReady = false;
                    dataStore.languagesLoaded = false;
                    downloadProgressBar.setProgress(0);
                    downloadProgressText.setText("");
                    downloadProgressText.setVisibility(View.GONE);
                    downloadAudioImage.setImageResource(com.telnobex.application.R.mipmap.ic_download_sound);
                    downloadAudioImage.setVisibility(View.VISIBLE);
                    downloadAudioLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), getString(com.telnobex.application.R.string.quiz_audio_pack_required),
                            Toast.LENGTH_SHORT).show();
                    // performClick runs playerText's listener, MainClickListener code 14, right
                    // away, even though the quiz could not get audio.
                    playerText.performClick();
                }
            }
        } else {
            PracticeSession session = dataStore;
            if (session.languagesLoaded) {
                String downloadingLanguage = session.sessionId;
                if (downloadingLanguage != null) {
                    String toLanguage = session.toLanguage;
                    // The comparison ignores case, so a sessionId of "fr" and a toLanguage of "FR"
                    // count as the same language: the progress display is shown and this returns
                    // without loading any audio.
                    if (toLanguage != null && downloadingLanguage.equalsIgnoreCase(toLanguage)) {
                        downloadProgressText.setVisibility(View.VISIBLE);
                        // The plain download icon and the stop hint go with dataStore.currentIndex
                        // 4. Any other value gets the circled icon and no hint.
                        if (dataStore.currentIndex == 4) {
                            downloadAudioImage.setImageResource(com.telnobex.application.R.mipmap.ic_download_sound);
                        } else {
                            downloadAudioImage.setImageResource(com.telnobex.application.R.mipmap.ic_circle_bg_download_sound);
                        }
                        downloadAudioImage.setVisibility(View.VISIBLE);
                        downloadAudioLayout.setVisibility(View.VISIBLE);
                        if (dataStore.currentIndex == 4) {
                            downloadAudioText.setVisibility(View.VISIBLE);
                            downloadAudioText.setText(com.telnobex.application.R.string.click_to_stop_download_audio);
                            mainHandler.postDelayed(new DelayedAction(this, 6), 5000L);
                        }
                        return;
                    }
                }
                // The session's language differs from the target language, or sessionId is null,
                // so the target language's files on disk decide what happens.
                if (NavigationUtils.isAudioDownloaded(getActivity(), dataStore.toLanguage)) {
                    audioReady = true;
                    playButton.setAlpha(1.0F);
                    loadAudio(selectedPosition);
                } else {
                    playButton.setAlpha(0.5F);
                    downloadProgressText.setVisibility(View.VISIBLE);
                    if (dataStore.currentIndex == 4) {
                        downloadAudioImage.setImageResource(com.telnobex.application.R.mipmap.ic_download_sound);
                    } else {
                        downloadAudioImage.setImageResource(com.telnobex.application.R.mipmap.ic_circle_bg_download_sound);
                    }
                    downloadAudioImage.setVisibility(View.VISIBLE);
                    downloadAudioLayout.setVisibility(View.VISIBLE);
                    // Audio is missing, but languagesLoaded is still set, so the stop-download
                    // text is shown here rather than the click-to-download prompt, and
                    // DelayedAction code 7 follows after 5 seconds.
                    downloadAudioText.setVisibility(View.VISIBLE);
                    downloadAudioText.setText(com.telnobex.application.R.string.click_to_stop_download_audio);
                    mainHandler.postDelayed(new DelayedAction(this, 7), 5000L);
                }
            } else if (force) {
                String downloadingLanguage = session.sessionId;
                if (downloadingLanguage != null) {
                    String toLanguage = session.toLanguage;
                    // On a forced update, a target language that matches sessionId is treated as
                    // ready: its audio loads and the download controls are hidden without checking
                    // the disk.
                    if (toLanguage != null && downloadingLanguage.equalsIgnoreCase(toLanguage)) {
                        audioReady = true;
                        loadAudio(selectedPosition);
                        downloadAudioImage.setVisibility(View.GONE);
                        downloadAudioLayout.setVisibility(View.GONE);
                        downloadAudioText.setVisibility(View.GONE);
                        return;
                    }
                }
                checkAudioDownloaded(false);
            } else {
                checkAudioDownloaded(true);
            }
        }
    }

    /**
     * While languagesLoaded is true, the player is prepared only when sessionId is set and names a
     * different language than toLanguage. So neither a null sessionId nor a matching one loads
     * anything. With the flag clear, it always passes through to initMediaPlayer, which still
     * checks audioReady.
     */
    public final void loadAudio(int position) {
        PracticeSession session = dataStore;
        if (session.languagesLoaded) {
            String downloadingLanguage = session.sessionId;
            if (downloadingLanguage != null) {
                String toLanguage = session.toLanguage;
                if (toLanguage != null && !downloadingLanguage.equalsIgnoreCase(toLanguage)) {
                    initMediaPlayer(position);
                }
            }
        } else {
            initMediaPlayer(position);
        }
    }

    /**
     * Maps answers 0 to 6 onto the seven result cells. Entries past index 6 have no cell and are
     * skipped. Cells whose answer is still null are left as resetQuiz drew them.
     */
    public final void showQuizProgress() {
        for (int index = 0; index < dataStore.selectedWords.size(); index++) {
            switch (index) {
                case 0:
                    showAnswerResult(firstResultImage, index);
                    break;
                case 1:
                    showAnswerResult(secondResultImage, index);
                    break;
                case 2:
                    showAnswerResult(thirdResultImage, index);
                    break;
                case 3:
                    showAnswerResult(fourthResultImage, index);
                    break;
                case 4:
                    showAnswerResult(fifthResultImage, index);
                    break;
                case 5:
                    showAnswerResult(sixthResultImage, index);
                    break;
                case 6:
                    showAnswerResult(seventhResultImage, index);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        rootView = inflater.inflate(com.telnobex.application.R.layout.fragment_main, group, false);
        if (getActivity().getSharedPreferences("telnobex", Context.MODE_PRIVATE).getInt("db_version", 0) < 26) {
            Intent intent = new Intent(getActivity(), SplashScreenActivity.class);
            getActivity().finish();
            startActivity(intent);
        } else {
            // Everything that follows depends on this session, and loadData below reads its
            // languages, topic and pause flags.
            dataStore = PracticeSession.getInstance(getActivity());
            dialogHelper = new DialogHelper(getActivity());
            switchOptionLayout = (LinearLayout) rootView.findViewById(com.telnobex.application.R.id.swtichOptionPlayer);
            playerText = (TelnobexTextView) rootView.findViewById(com.telnobex.application.R.id.playerTextPlayer);
            quizText = (TelnobexTextView) rootView.findViewById(com.telnobex.application.R.id.quizTextPlayer);
            mPager = (TelnobexViewPager) rootView.findViewById(com.telnobex.application.R.id.imageSliderPager);
            chooseTextList = (ListView) rootView.findViewById(com.telnobex.application.R.id.chooseText);
            categoryList = (ListView) rootView.findViewById(com.telnobex.application.R.id.chooseCategoryListView);
            fromLanguageList = (ListView) rootView.findViewById(com.telnobex.application.R.id.chooseLanguageFromListView);
            toLanguageList = (ListView) rootView.findViewById(com.telnobex.application.R.id.chooseLanguageToListView);
            chooserCategoryText = (TelnobexTextView) rootView.findViewById(com.telnobex.application.R.id.chooserCategory);
            // A TextView scrolls as a marquee only while it is selected, so these labels are
            // selected up front in case their layout uses marquee.
            chooserCategoryText.setSelected(true);
            fromLanguageText = (TelnobexTextView) rootView.findViewById(com.telnobex.application.R.id.fromLanguage);
            fromLanguageText.setSelected(true);
            toLanguageText = (TelnobexTextView) rootView.findViewById(com.telnobex.application.R.id.toLanguage);
            toLanguageText.setSelected(true);
            selectedText = (TelnobexTextView) rootView.findViewById(com.telnobex.application.R.id.selectedText);
            downloadProgressText = (TelnobexTextView) rootView.findViewById(com.telnobex.application.R.id.textProgressDownloadAudio);
            numberCorrectText = (TelnobexTextView) rootView.findViewById(com.telnobex.application.R.id.numberCorrect);
            numberOfQuestionText = (TelnobexTextView) rootView.findViewById(com.telnobex.application.R.id.numberOfQuestion);
            selectedDescText = (TelnobexTextView) rootView.findViewById(com.telnobex.application.R.id.selectedDesc);
            fromLanguageOnChooseText = (TelnobexTextView) rootView.findViewById(com.telnobex.application.R.id.fromLanguageOnChoose);
            fromLanguageOnChooseText.setSelected(true);
            toLanguageOnChooseText = (TelnobexTextView) rootView.findViewById(com.telnobex.application.R.id.toLanguageOnChoose);
            toLanguageOnChooseText.setSelected(true);
            chooseCategoryOnChooseText = (TelnobexTextView) rootView.findViewById(com.telnobex.application.R.id.chooseCategoryOnChoose);
            chooseCategoryOnChooseText.setSelected(true);
            downloadAudioText = (TelnobexTextView) rootView.findViewById(com.telnobex.application.R.id.downloadAudioText);
            quizExpressionText = (TelnobexTextView) rootView.findViewById(com.telnobex.application.R.id.quizExpressionText);
            quizExpressionDescText = (TelnobexTextView) rootView.findViewById(com.telnobex.application.R.id.quizExpressionDesc);
            onFinishQuizMessageText = (TelnobexTextView) rootView.findViewById(com.telnobex.application.R.id.onFinishQuizMessage);
            quizStartNewQuizText = (TelnobexTextView) rootView.findViewById(com.telnobex.application.R.id.startNewQuiz);
            correctAnswerText = (TelnobexTextView) rootView.findViewById(com.telnobex.application.R.id.correctAnswerMessage);
            wrongAnswerText = (TelnobexTextView) rootView.findViewById(com.telnobex.application.R.id.wrongAnswerMessage);
            hideAllLayout = (RelativeLayout) rootView.findViewById(com.telnobex.application.R.id.hideAll);
            downloadAudioLayout = (RelativeLayout) rootView.findViewById(com.telnobex.application.R.id.downloadAudioButtonLayout);
            expressionsLayout = (RelativeLayout) rootView.findViewById(com.telnobex.application.R.id.expressionsLayout);
            quizExpressionLayout = (RelativeLayout) rootView.findViewById(com.telnobex.application.R.id.quizExpressionAnswerLayout);
            quizLayout = (RelativeLayout) rootView.findViewById(com.telnobex.application.R.id.quizLayout);
            quizQuestionLayout = (RelativeLayout) rootView.findViewById(com.telnobex.application.R.id.quizQuestionLayout);
            replayQuizLayout = (RelativeLayout) rootView.findViewById(com.telnobex.application.R.id.replayQuizLayout);
            restartQuizLayout = (RelativeLayout) rootView.findViewById(com.telnobex.application.R.id.restartQuiz);
            answersLayout = (LinearLayout) rootView.findViewById(com.telnobex.application.R.id.answers);
            progressionLayout = (LinearLayout) rootView.findViewById(com.telnobex.application.R.id.progression);
            mainHandler = new Handler();
            secondaryHandler = new Handler();
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            playButton = (ImageView) rootView.findViewById(com.telnobex.application.R.id.play);
            stopButton = (ImageView) rootView.findViewById(com.telnobex.application.R.id.stop);
            settingsButton = (ImageView) rootView.findViewById(com.telnobex.application.R.id.settings);
            shareButton = (ImageView) rootView.findViewById(com.telnobex.application.R.id.share);
            helpButton = (ImageView) rootView.findViewById(com.telnobex.application.R.id.help);
            downloadAudioImage = (ImageView) rootView.findViewById(com.telnobex.application.R.id.downloadAudio);
            checkButton = (TelnobexTextView) rootView.findViewById(com.telnobex.application.R.id.checkButton);
            quizQuestionImage = (ImageView) rootView.findViewById(com.telnobex.application.R.id.quizQuestionImage);
            quizQuestionImage.setOnClickListener(new MainClickListener(this, 17));
            languageSwitcher = (ImageView) rootView.findViewById(com.telnobex.application.R.id.laguageSwitcher);
            quizExpressionImage = (ImageView) rootView.findViewById(com.telnobex.application.R.id.quizExpressionImage);
            bannerLayout = (RelativeLayout) rootView.findViewById(com.telnobex.application.R.id.telnobexBanner);
            replayQuestionButton = (ImageView) rootView.findViewById(com.telnobex.application.R.id.replayQuestion);
            replayQuestionButton.setOnClickListener(new MainClickListener(this, 17));
            firstResultImage = (ImageView) rootView.findViewById(com.telnobex.application.R.id.first);
            secondResultImage = (ImageView) rootView.findViewById(com.telnobex.application.R.id.second);
            thirdResultImage = (ImageView) rootView.findViewById(com.telnobex.application.R.id.third);
            fourthResultImage = (ImageView) rootView.findViewById(com.telnobex.application.R.id.four);
            fifthResultImage = (ImageView) rootView.findViewById(com.telnobex.application.R.id.five);
            sixthResultImage = (ImageView) rootView.findViewById(com.telnobex.application.R.id.six);
            seventhResultImage = (ImageView) rootView.findViewById(com.telnobex.application.R.id.seven);
            // The player and its listeners must exist before loadData, which can prepare audio
            // through updateAudioState.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new AudioPreparedListener(this));
            mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, 1, 0));
            downloadProgressBar = (CircularProgressBar) rootView.findViewById(com.telnobex.application.R.id.circleProgressDownloadAudio);
            downloadProgressBar.setProgress(0);
            updateSettingsButton();
            // The lists and adapters are built here, before the quiz request below uses
            // categoryAdapter and chooseTextAdapter.
            loadData(false);
            // A one-time request to open the quiz, cleared before it is handled. Without audio,
            // the screen stays in player mode with a toast. With audio, the quiz is started and
            // the switch is drawn in its quiz position.
            if (dataStore.openQuizRequested) {
                dataStore.openQuizRequested = false;
                if (!audioReady) {
                    Toast.makeText(getActivity(), getString(com.telnobex.application.R.string.quiz_audio_pack_required),
                            Toast.LENGTH_SHORT).show();
                    audioReady = false;
                    // The player's topic list drops the "All topics" entry that the splash added.
                    dataStore.getTopics(getActivity(), true, false);
                    categoryAdapter.notifyDataSetChanged();
                    // In player mode the topic "-1" is replaced by "88", which is also saved under
                    // "selected_topic" and then looked up by id for the labels.
                    if (dataStore.topic.equalsIgnoreCase("-1")) {
                        dataStore.topic = "88";
                        SharedPreferencesHelper.saveString(dataStore.appContext, "selected_topic", "88");
                        for (int index = 0; index < ((ArrayList) dataStore.getTopics(getActivity(), false, false)).size(); index++) {
                            if (((Topic) ((ArrayList) dataStore.getTopics(getActivity(), false, false)).get(index)).getId()
                                    .equalsIgnoreCase(dataStore.topic)) {
                                chooserCategoryText.setText(Html.fromHtml(
                                        ((Topic) ((ArrayList) dataStore.getTopics(getActivity(), false, false)).get(index))
                                                .getName()));
                                chooseCategoryOnChooseText.setText(Html.fromHtml(
                                        ((Topic) ((ArrayList) dataStore.getTopics(getActivity(), false, false)).get(index))
                                                .getName()));
                                break;
                            }
                        }
                    }
                } else {
                    // quizMode must be true before resetQuiz and showQuizMode run, because both
                    // read it for the topic list, the selected text and the audio check.
                    quizMode = true;
                    checkVolumeMuted(false);
                    resetQuiz(false);
                    showQuizMode();
                    // Only the switch background depends on layout direction. The text colours are
                    // the same in both branches.
                    if (NavigationUtils.isRtl()) {
                        switchOptionLayout.setBackgroundResource(com.telnobex.application.R.mipmap.ic_switch_option);
                        quizText.setTextColor(getResources().getColor(com.telnobex.application.R.color.white));
                        playerText.setTextColor(getResources().getColor(com.telnobex.application.R.color.switchlightGreen));
                    } else {
                        switchOptionLayout.setBackgroundResource(com.telnobex.application.R.mipmap.ic_switch_option_2);
                        quizText.setTextColor(getResources().getColor(com.telnobex.application.R.color.white));
                        playerText.setTextColor(getResources().getColor(com.telnobex.application.R.color.switchlightGreen));
                    }
                }
            }
            // Listeners are attached only after loadData, so the first fill of the lists cannot
            // fire item or page callbacks.
            chooseTextList.setOnScrollListener(new ListScrollListener(1, this));
            chooseTextList.setOnItemClickListener(new ItemSelectListener(this, 3));
            mPager.addOnPageChangeListener(new PageChangeListener(this));
            QuizPagerAdapter pagerAdapter = this.quizPagerAdapter;
            // A pager adapter built by loadData gets PagerCallback code 1. This replaces the code
            // 0 that loadData sets when there are two or fewer word pairs.
            if (pagerAdapter != null) {
                pagerAdapter.callback = new PagerCallback(this, 1);
            }
            // Each control gets a MainClickListener or ItemSelectListener, and the number passed
            // to it is the only thing that tells these handlers apart.
            playerText.setOnClickListener(new MainClickListener(this, 14));
            quizText.setOnClickListener(new MainClickListener(this, 15));
            chooserCategoryText.setOnClickListener(new MainClickListener(this, 16));
            fromLanguageText.setOnClickListener(new MainClickListener(this, 0));
            toLanguageText.setOnClickListener(new MainClickListener(this, 1));
            hideAllLayout.setOnClickListener(new MainClickListener(this, 2));
            playButton.setOnClickListener(new MainClickListener(this, 3));
            stopButton.setOnClickListener(new MainClickListener(this, 4));
            shareButton.setOnClickListener(new MainClickListener(this, 5));
            helpButton.setOnClickListener(new MainClickListener(this, 6));
            settingsButton.setOnClickListener(new MainClickListener(this, 7));
            downloadAudioLayout.setOnClickListener(new MainClickListener(this, 8));
            quizStartNewQuizText.setOnClickListener(new MainClickListener(this, 9));
            restartQuizLayout.setOnClickListener(new MainClickListener(this, 10));
            checkButton.setOnClickListener(new MainClickListener(this, 11));
            fromLanguageList.setOnItemClickListener(new ItemSelectListener(this, 0));
            toLanguageList.setOnItemClickListener(new ItemSelectListener(this, 1));
            categoryList.setOnItemClickListener(new ItemSelectListener(this, 2));
            languageSwitcher.setOnClickListener(new MainClickListener(this, 12));
            bannerLayout.setOnClickListener(new MainClickListener(this, 13));
        }
        return rootView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    /**
     * Saves what loadData and onStart read on the way back: the selected row in preferences,
     * wasPaused and quizMode in the session. It also cancels a running rating countdown and stops
     * playback.
     */
    @Override
    public final void onPause() {
        if (ratingTimerRunning) {
            ratingTimerRunning = false;
            ratingTimer.cancel();
        }
        // The row is saved on every pause, so a later loadData after a pause restores it even when
        // the process was kept alive.
        SharedPreferencesHelper.saveInt(dataStore.appContext, this.selectedPosition, "selected_position");
        dataStore.wasPaused = true;
        stopAudio();
        dataStore.quizMode = quizMode;
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A resumed quiz with questions left, and with fromLanguagesLoaded set, drops the head of
        // getCurrentWords once and runs DelayedAction code 0 after 800 ms. questionRemoved stops a
        // second resume from dropping another question, and resetQuiz clears both flags.
        if (dataStore.quizMode && dataStore.getCurrentWords(getActivity(), false, false).size() > 0) {
            if (dataStore.fromLanguagesLoaded) {
                if (!dataStore.questionRemoved && dataStore.getCurrentWords(getActivity(), false, false).size() > 0) {
                    dataStore.getCurrentWords(getActivity(), false, false).remove(0);
                    dataStore.questionRemoved = true;
                }
                mainHandler.postDelayed(new DelayedAction(this, 0), 800L);
            }
        }
        // When a language and a topic are chosen but the overlay is still showing, a simulated tap
        // runs its listener, MainClickListener code 2.
        if (!dataStore.toLanguage.isEmpty() && !dataStore.topic.isEmpty()
                && hideAllLayout.getVisibility() == View.VISIBLE) {
            hideAllLayout.performClick();
        }
        // wasPaused is cleared only after loadData and the checks above have read it, which
        // happens in onCreateView on a rebuild.
        dataStore.wasPaused = false;
        // The rating countdown starts only after at least two counted app starts, and only while
        // "rating_app_status_boolean" is false. onPause cancels it.
        if (getActivity().getSharedPreferences("telnobex", Context.MODE_PRIVATE)
                .getInt("number_of_start_application_v3", 0) >= 2
                && !getActivity().getSharedPreferences("telnobex", Context.MODE_PRIVATE)
                        .getBoolean("rating_app_status_boolean", false)) {
            ratingTimer = new RatingCountdown(this).start();
        }
    }

    @Override
    public final void onStart() {
        fragmentStopped = false;
        super.onStart();
        // Receivers are registered here and removed in onStop, so broadcasts arrive only while the
        // fragment is started.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter("display_message");
        broadcastManager.registerReceiver(messageReceiver, filter);
        // A failure to register the connection receiver is logged and does not stop the rest of
        // onStart.
        try {
            Log.d("BroadcastDebug", "Registering mHandleConnectionState...");
            getActivity().registerReceiver(connectionReceiver, new IntentFilter("broadcast_receiver_netowrk_state_telnobex"));
            Log.d("BroadcastDebug", "mHandleConnectionState registered successfully.");
        } catch (Exception exception) {
            Log.e("BroadcastDebug", "Error registering mHandleConnectionState: " + exception.getMessage(), exception);
        }
        // A restart caused by a configuration change skips this check. Otherwise, in player mode
        // with no download flagged, the file behind the first visible row is checked directly.
        if (!getActivity().isChangingConfigurations()) {
            if (!dataStore.languagesLoaded) {
                if (!dataStore.quizMode) {
                    String toLanguage = dataStore.toLanguage;
                    if (toLanguage != null && toLanguage.trim().length() > 0
                            && dataStore.getWordPairs(getActivity(), false) != null
                            && ((ArrayList) dataStore.getWordPairs(getActivity(), false)).size() > 2) {
                        Context activity = getActivity();
                        String language = dataStore.toLanguage;
                        List list = dataStore.getWordPairs(getActivity(), false);
                        // The first visible row plus two gives the entry index: for example, row 3
                        // checks the audio file of entry 5.
                        int position = chooseTextList.getFirstVisiblePosition() + 2;
                        String audioFile = ((Expression) ((ArrayList) list).get(position)).getAudioFile();
                        // The file is checked only when external storage is available. If it is
                        // unavailable, or the file is missing, the download prompt is shown.
                        if (NavigationUtils.hasExternalStorage(activity) && new File(
                                activity.getExternalFilesDir(null).getAbsolutePath() + "/" + language + "/" + audioFile)
                                        .exists()) {
                            playButton.setAlpha(1.0F);
                            audioReady = true;
                            downloadAudioImage.setVisibility(View.GONE);
                            downloadAudioLayout.setVisibility(View.GONE);
                            downloadAudioText.setVisibility(View.GONE);
                        } else {
                            playButton.setAlpha(0.5F);
                            audioReady = false;
                            dataStore.languagesLoaded = false;
                            downloadProgressBar.setProgress(0);
                            downloadProgressText.setText("");
                            downloadProgressText.setVisibility(View.GONE);
                            downloadAudioImage.setImageResource(com.telnobex.application.R.mipmap.ic_download_sound);
                            downloadAudioImage.setVisibility(View.VISIBLE);
                            downloadAudioLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (dataStore.currentIndex == 3) {
                downloadAudioImage.setImageResource(com.telnobex.application.R.mipmap.ic_circle_bg_download_sound);
                downloadProgressText.setVisibility(View.VISIBLE);
                downloadProgressBar.setProgress(100);
            }
        }
        // The settings button is refreshed only in player mode.
        if (!dataStore.quizMode) {
            updateSettingsButton();
        }
    }

    /**
     * The player made in onCreateView goes with the fragment, and so do the posted actions that
     * use it. A view sent back to the splash made neither.
     */
    @Override
    public final void onDestroy() {
        if (mediaPlayer != null) {
            // removeCallbacksAndMessages(null) drops every pending runnable on mainHandler,
            // including the 2-second retries, before the player they call is released.
            mainHandler.removeCallbacksAndMessages(null);
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public final void onStop() {
        fragmentStopped = true;
        super.onStop();
        // Unregistering is wrapped because Context.unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered, for example after the
        // registration in onStart failed. Any exception here is dropped.
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(messageReceiver);
            getActivity().unregisterReceiver(connectionReceiver);
        } catch (Exception exception) {}
    }

    /**
     * Starts a round over: reloads the topic list for the current mode, stops audio, rebuilds
     * getCurrentWords and redraws the seven cells and the question view. newQuiz is passed on to
     * getCurrentWords. categoryAdapter, chooseTextAdapter and the result cells must already exist,
     * so this runs only after loadData.
     */
    public final void resetQuiz(boolean newQuiz) {
        SelectionAdapter topicAdapter = categoryAdapter;
        List topics = dataStore.getTopics(getActivity(), true, quizMode);
        switch (topicAdapter.type) {
            case 0:
                topicAdapter.items = topics;
                break;
            default:
                topicAdapter.items = topics;
                break;
        }
        categoryAdapter.notifyDataSetChanged();
        stopAudio();
        playButton.setAlpha(0.5F);
        dataStore.getCurrentWords(getActivity(), true, newQuiz);
        // Clearing these two flags lets the next onResume remove the head question again.
        dataStore.fromLanguagesLoaded = false;
        dataStore.questionRemoved = false;
        boolean rtl = NavigationUtils.isRtl();
        int leftCorner = com.telnobex.application.R.drawable.gray_left_corner;
        // The first cell takes the start corner and the seventh the end corner. In left-to-right
        // layouts the first cell is gray_left_corner and the seventh gray_right_corner;
        // right-to-left swaps them. Cells two to six are plain grayLight.
        firstResultImage.setBackgroundResource(rtl ? com.telnobex.application.R.drawable.gray_right_corner
                : com.telnobex.application.R.drawable.gray_left_corner);
        firstResultImage.setImageDrawable(null);
        secondResultImage.setBackgroundColor(getResources().getColor(com.telnobex.application.R.color.grayLight));
        secondResultImage.setImageDrawable(null);
        thirdResultImage.setBackgroundColor(getResources().getColor(com.telnobex.application.R.color.grayLight));
        thirdResultImage.setImageDrawable(null);
        fourthResultImage.setBackgroundColor(getResources().getColor(com.telnobex.application.R.color.grayLight));
        fourthResultImage.setImageDrawable(null);
        fifthResultImage.setBackgroundColor(getResources().getColor(com.telnobex.application.R.color.grayLight));
        fifthResultImage.setImageDrawable(null);
        sixthResultImage.setBackgroundColor(getResources().getColor(com.telnobex.application.R.color.grayLight));
        sixthResultImage.setImageDrawable(null);
        seventhResultImage.setBackgroundResource(!NavigationUtils.isRtl()
                ? com.telnobex.application.R.drawable.gray_right_corner : leftCorner);
        seventhResultImage.setImageDrawable(null);
        quizQuestionImage.setImageResource(com.telnobex.application.R.mipmap.ic_example_quiz);
        // Completion goes back to mode 1, the same listener stopAudio installs.
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, 1, 0));
        checkButton.setEnabled(true);
        quizQuestionImage.setOnClickListener(new MainClickListener(this, 17));
        replayQuizLayout.setVisibility(View.GONE);
        quizExpressionLayout.setVisibility(View.GONE);
        onFinishQuizMessageText.setVisibility(View.GONE);
        correctAnswerText.setVisibility(View.GONE);
        wrongAnswerText.setVisibility(View.GONE);
        quizQuestionLayout.setVisibility(View.VISIBLE);
        replayQuestionButton.setVisibility(View.VISIBLE);
    }

    /**
     * Draws one answer cell at index in selectedWords: green with the right-answer icon for true,
     * red with the wrong-answer icon for false, and nothing for null. For example, a correct
     * answer at index 6 in a left-to-right layout gets green_right_corner, and green_left_corner
     * in right-to-left.
     */
    public final void showAnswerResult(ImageView view, int index) {
        if (((Expression) dataStore.selectedWords.get(index)).answer != null) {
            if (((Expression) dataStore.selectedWords.get(index)).answer) {
                int leftCorner = com.telnobex.application.R.drawable.green_left_corner;
                // The first and last progress cells have rounded corners that follow the layout direction
                if (index == 0) {
                    view.setBackgroundResource(NavigationUtils.isRtl()
                            ? com.telnobex.application.R.drawable.green_right_corner : leftCorner);
                } else if (index == 6) {
                    view.setBackgroundResource(!NavigationUtils.isRtl()
                            ? com.telnobex.application.R.drawable.green_right_corner : leftCorner);
                } else {
                    view.setBackgroundColor(getResources().getColor(com.telnobex.application.R.color.greenLight));
                }
                view.setImageResource(com.telnobex.application.R.mipmap.ic_right_answer);
            } else {
                int leftCorner = com.telnobex.application.R.drawable.red_left_corner;
                if (index == 0) {
                    view.setBackgroundResource(NavigationUtils.isRtl()
                            ? com.telnobex.application.R.drawable.red_right_corner : leftCorner);
                } else if (index == 6) {
                    view.setBackgroundResource(!NavigationUtils.isRtl()
                            ? com.telnobex.application.R.drawable.red_right_corner : leftCorner);
                } else {
                    view.setBackgroundColor(getResources().getColor(com.telnobex.application.R.color.redLight));
                }
                view.setImageResource(com.telnobex.application.R.mipmap.ic_wrong_answer);
            }
        }
    }

    /**
     * Switches the screen into the quiz. The quiz label is widened, the player is hidden, and the
     * list is backed by the filtered words starting at row 0. It then shows expression 2 and sets
     * up quiz audio through updateAudioState(false). quizMode must already be true, because
     * showSelectedText and updateAudioState pick their branch from it.
     */
    public final void showQuizMode() {
        playerTextLayoutParams = (LinearLayout.LayoutParams) playerText.getLayoutParams();
        playerTextLayoutParams.width = getResources()
                .getDimensionPixelSize(com.telnobex.application.R.dimen.deactiveText);
        playerText.setLayoutParams(playerTextLayoutParams);
        playerText.setTextColor(getResources().getColor(com.telnobex.application.R.color.switchlightGreen));
        quizTextLayoutParams = (LinearLayout.LayoutParams) quizText.getLayoutParams();
        quizTextLayoutParams.width = getResources()
                .getDimensionPixelSize(com.telnobex.application.R.dimen.activeText);
        quizText.setLayoutParams(quizTextLayoutParams);
        quizText.setTextColor(getResources().getColor(com.telnobex.application.R.color.white));
        answersLayout.setVisibility(View.GONE);
        progressionLayout.setVisibility(View.VISIBLE);
        quizLayout.setVisibility(View.VISIBLE);
        mPager.setVisibility(View.GONE);
        checkButton.setVisibility(View.VISIBLE);
        playButton.setAlpha(0.5F);
        chooseTextAdapter.expressions = dataStore.getFilteredWords(getActivity(), false);
        chooseTextAdapter.notifyDataSetChanged();
        chooseTextList.setSelection(0);
        showSelectedText(2);
        // The expression text stays visible only for topic "-1". For any other topic the quiz
        // shows no text, only audio.
        if (!dataStore.topic.equalsIgnoreCase("-1")) {
            selectedText.setVisibility(View.GONE);
        }
        quizAudioPending = false;
        updateAudioState(false);
        numberCorrectText.setText(" " + String.valueOf(countCorrectAnswers()));
        // Both counts are read from selectedWords, so a restored quiz shows its earlier score
        // right away.
        numberOfQuestionText.setText(String.valueOf(countAnswers()));
    }

    /**
     * Switches back to the player. It clears the quiz flags in the fragment and the session,
     * reloads the player topics and rebinds the list and pager to the word pairs. It then opens
     * row 0 with expression 2. The play button is enabled only if the target language's audio is
     * on disk.
     */
    public final void showPlayerMode() {
        quizMode = false;
        quizInProgress = false;
        SelectionAdapter topicAdapter = categoryAdapter;
        List topics = dataStore.getTopics(getActivity(), true, quizMode);
        switch (topicAdapter.type) {
            case 0:
                topicAdapter.items = topics;
                break;
            default:
                topicAdapter.items = topics;
                break;
        }
        categoryAdapter.notifyDataSetChanged();
        // Topic "-1" becomes "88" and is saved, and the labels take the first entry of the topic
        // list, by position rather than by id.
        if (dataStore.topic.equalsIgnoreCase("-1")) {
            dataStore.topic = "88";
            SharedPreferencesHelper.saveString(dataStore.appContext, "selected_topic", "88");
            chooserCategoryText.setText(Html.fromHtml(
                    ((Topic) ((ArrayList) dataStore.getTopics(getActivity(), false, false)).get(0)).getName()));
            chooseCategoryOnChooseText.setText(Html.fromHtml(
                    ((Topic) ((ArrayList) dataStore.getTopics(getActivity(), false, false)).get(0)).getName()));
        }
        dataStore.quizMode = false;
        dataStore.currentQuestion = null;
        chooseTextAdapter.expressions = dataStore.getWordPairs(getActivity(), true);
        chooseTextAdapter.notifyDataSetChanged();
        // Playback stops here without stopAudio, so the completion listener and the playing flag
        // are left as they were.
        mediaPlayer.stop();
        if (NavigationUtils.isRtl()) {
            switchOptionLayout.setBackgroundResource(com.telnobex.application.R.mipmap.ic_switch_option_2);
        } else {
            switchOptionLayout.setBackgroundResource(com.telnobex.application.R.mipmap.ic_switch_option);
        }
        chooseTextList.setSelection(0);
        // The pager is moved to page 0 both before and after its expressions are swapped and it is
        // notified.
        mPager.setCurrentItem(0);
        quizPagerAdapter.expressions = dataStore.getWordPairs(getActivity(), false);
        quizPagerAdapter.notifyDataSetChanged();
        mPager.setCurrentItem(0);
        showSelectedText(2);
        dataStore.selectedAnswer = null;
        quizLayout.setVisibility(View.GONE);
        replayQuizLayout.setVisibility(View.GONE);
        quizExpressionLayout.setVisibility(View.GONE);
        correctAnswerText.setVisibility(View.GONE);
        wrongAnswerText.setVisibility(View.GONE);
        mPager.setVisibility(View.VISIBLE);
        checkButton.setVisibility(View.GONE);
        if (NavigationUtils.isAudioDownloaded(getActivity(), dataStore.toLanguage)) {
            playButton.setAlpha(1.0F);
        } else {
            playButton.setAlpha(0.5F);
        }
        playerTextLayoutParams = (LinearLayout.LayoutParams) playerText.getLayoutParams();
        playerTextLayoutParams.width = getResources()
                .getDimensionPixelSize(com.telnobex.application.R.dimen.activeText);
        playerText.setLayoutParams(playerTextLayoutParams);
        playerText.setTextColor(getResources().getColor(com.telnobex.application.R.color.white));
        quizTextLayoutParams = (LinearLayout.LayoutParams) quizText.getLayoutParams();
        quizTextLayoutParams.width = getResources()
                .getDimensionPixelSize(com.telnobex.application.R.dimen.deactiveText);
        quizText.setLayoutParams(quizTextLayoutParams);
        quizText.setTextColor(getResources().getColor(com.telnobex.application.R.color.switchlightGreen));
    }

    /**
     * Shows the text of the expression at position, an index into the list, not a row. In quiz
     * mode the text comes from the filtered list. In player mode it comes from the word pairs, and
     * a non-blank description takes the text's place, prefixed with "+ ". For example, row 0 is
     * shown as position 2.
     */
    public final void showSelectedText(int position) {
        if (quizMode) {
            selectedDescText.setVisibility(View.GONE);
            selectedText.setVisibility(View.VISIBLE);
            if (getActivity() != null) {
                selectedText.setBackgroundColor(getResources().getColor(com.telnobex.application.R.color.lightBlue));
            }
            if (dataStore.getFilteredWords(getActivity(), false) != null
                    && dataStore.getFilteredWords(getActivity(), false).size() > 0) {
                selectedText.setText(Html.fromHtml(
                        ((Expression) dataStore.getFilteredWords(getActivity(), false).get(position)).getText()));
            }
        } else if (getActivity() != null && dataStore.getWordPairs(getActivity(), false) != null
                && ((ArrayList) dataStore.getWordPairs(getActivity(), false)).size() > 0) {
            if (((Expression) ((ArrayList) dataStore.getWordPairs(getActivity(), false)).get(position)).getDescription() != null
                    && ((Expression) ((ArrayList) dataStore.getWordPairs(getActivity(), false)).get(position))
                            .getDescription().trim().length() > 0) {
                selectedText.setVisibility(View.GONE);
                selectedDescText.setVisibility(View.VISIBLE);
                // getResources on a fragment that is not added throws IllegalStateException, so
                // the background is set only when it is added. The text itself is still updated.
                if (isAdded()) {
                    selectedDescText.setBackgroundColor(getResources().getColor(com.telnobex.application.R.color.lightBlue));
                }
                selectedDescText.setText(Html.fromHtml("+ "
                        + ((Expression) ((ArrayList) dataStore.getWordPairs(getActivity(), false)).get(position))
                                .getDescription()));
            } else {
                selectedDescText.setVisibility(View.GONE);
                selectedText.setVisibility(View.VISIBLE);
                if (isAdded()) {
                    selectedText.setBackgroundColor(getResources().getColor(com.telnobex.application.R.color.lightBlue));
                }
                selectedText.setText(Html.fromHtml(
                        ((Expression) ((ArrayList) dataStore.getWordPairs(getActivity(), false)).get(position))
                                .getText()));
            }
        }
    }

    /**
     * Replaces the question with the result view. The image and message depend on
     * countCorrectAnswers: 0 to 3 correct uses the bad message, 4 to 6 the not-bad one, and
     * exactly 7 the good one. For example, 5 correct picks lablang_v2_16_3v and not_bad_answers,
     * and a count above 7 changes neither.
     */
    public final void showQuizResult() {
        replayQuestionButton.setVisibility(View.GONE);
        correctAnswerText.setVisibility(View.GONE);
        wrongAnswerText.setVisibility(View.GONE);
        replayQuizLayout.setVisibility(View.VISIBLE);
        quizExpressionLayout.setVisibility(View.GONE);
        quizQuestionLayout.setVisibility(View.VISIBLE);
        answersLayout.setVisibility(View.VISIBLE);
        if (countCorrectAnswers() >= 0 && countCorrectAnswers() <= 3) {
            quizQuestionImage.setImageResource(com.telnobex.application.R.mipmap.lablang_v2_16_4v);
            onFinishQuizMessageText.setText(getString(com.telnobex.application.R.string.bad_answers));
        }
        if (countCorrectAnswers() >= 4 && countCorrectAnswers() <= 6) {
            quizQuestionImage.setImageResource(com.telnobex.application.R.mipmap.lablang_v2_16_3v);
            onFinishQuizMessageText.setText(getString(com.telnobex.application.R.string.not_bad_answers));
        }
        if (countCorrectAnswers() == 7) {
            quizQuestionImage.setImageResource(com.telnobex.application.R.mipmap.lablang_v2_1_22v);
            onFinishQuizMessageText.setText(getString(com.telnobex.application.R.string.good_answers));
        }
    }

    /**
     * Stops the player, puts back the mode 1 completion listener, clears playing and shows the
     * play button in place of the stop button. The player is not reset, so initMediaPlayer's reset
     * is what prepares it again.
     */
    public final void stopAudio() {
        mediaPlayer.stop();
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, 1, 0));
        playing = false;
        stopButton.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
    }

    /**
     * Handles the end of a download attempt. It clears languagesLoaded and shows the message as a
     * long toast. If sessionId matches toLanguage, or the audio is still not on disk, the download
     * button comes back with a dimmed play button. Otherwise the audio is usable and play is
     * enabled.
     */
    public final void onDownloadStopped(String message) {
        dataStore.languagesLoaded = false;
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        String downloadingLanguage = dataStore.sessionId;
        String toLanguage;
        if (downloadingLanguage != null && (toLanguage = dataStore.toLanguage) != null
                && downloadingLanguage.equalsIgnoreCase(toLanguage)) {
            playButton.setAlpha(0.5F);
            audioReady = false;
            downloadProgressBar.setProgress(0);
            downloadProgressText.setText("");
            downloadProgressText.setVisibility(View.GONE);
            downloadAudioImage.setImageResource(com.telnobex.application.R.mipmap.ic_download_sound);
            downloadAudioImage.setVisibility(View.VISIBLE);
            downloadAudioLayout.setVisibility(View.VISIBLE);
            downloadAudioText.setVisibility(View.GONE);
        } else if (!NavigationUtils.isAudioDownloaded(getActivity(), dataStore.toLanguage)) {
            playButton.setAlpha(0.5F);
            audioReady = false;
            downloadProgressBar.setProgress(0);
            downloadProgressText.setText("");
            downloadProgressText.setVisibility(View.GONE);
            downloadAudioImage.setImageResource(com.telnobex.application.R.mipmap.ic_download_sound);
            downloadAudioImage.setVisibility(View.VISIBLE);
            downloadAudioLayout.setVisibility(View.VISIBLE);
            downloadAudioText.setVisibility(View.GONE);
        } else {
            downloadAudioLayout.setVisibility(View.GONE);
            settingsButton.setAlpha(1.0F);
            settingsButton.setEnabled(true);
            playButton.setAlpha(1.0F);
            audioReady = true;
        }
        // This runs after languagesLoaded is cleared, so the button is judged on toLanguage's
        // files. It can undo the enable that the else branch above applies.
        updateSettingsButton();
    }

    /**
     * Shows a MessageDialog that cannot be cancelled, with the volume message, under the tag
     * "dialog_volume_sound". Nothing is shown when the fragment's getFragmentManager returns null.
     */
    public final void showVolumeDialog() {
        MessageDialog dialog = new MessageDialog();
        dialog.setCancelable(false);
        dialog.message = getString(com.telnobex.application.R.string.volume_sound_message);
        if (getFragmentManager() != null) {
            dialog.show(getActivity().getFragmentManager(), "dialog_volume_sound");
        }
    }
}

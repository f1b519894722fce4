/*
 * Handles clicks on the main fragment's controls, choosing the branch by the action number given
 * at construction. Overlay branches toggle the language and topic lists over hideAllLayout,
 * tinting the system bars dark blue when a list opens and light blue when it closes. Other
 * branches drive playback, the quiz, help and share dialogs, and audio download through fields
 * held by the fragment and its dataStore. The download branch sets dataStore.languagesLoaded, with
 * sessionId holding the download's language, and MainReceiver clears that flag at 100 percent. The
 * play, option and quiz-switch branches read the flag to hold back while a download for the target
 * language is running.
 */
package app.main.handlers;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.telnobex.application.R;
import com.telnobex.application.model.SharedPreferencesHelper;
import com.telnobex.application.services.DownloadService;
import com.telnobex.application.ui.fragments.MainActivityFragment;

import app.dialog.HelpDialog;
import app.dialog.HelpQuizDialog;
import dialog.ListDialog;
import app.dialog.ShareDialog;

import broadcast.LocalBroadcastManager;

import entity.Expression;

import handlers.PlaybackCompletionListener;
import handlers.DelayedAction;

import utils.NavigationUtils;

import java.io.IOException;
import java.util.List;

/**
 * Click listener for the clickable views in MainActivityFragment.
 * The 'action' field determines which operation is performed on the view.
 */
public final class MainClickListener implements View.OnClickListener {
    /**
     * Matched against 0 to 16 in onClick. Any other value replays the audio of the selected
     * expression.
     */
    private final int action;
    private final MainActivityFragment fragment;

    public MainClickListener(MainActivityFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: // fromLanguageLayout
                // The source list counts as closed only when INVISIBLE, while the target and topic
                // lists use GONE. Each opener closes the other two lists and shows its own label
                // and the overlay. Player mode also keeps the pager visible behind it.
                if (fragment.fromLanguageList.getVisibility() == View.INVISIBLE) {
                    if (fragment.quizMode) {
                        fragment.fromLanguageList.setVisibility(View.VISIBLE);
                        fragment.categoryList.setVisibility(View.GONE);
                        fragment.toLanguageList.setVisibility(View.GONE);
                        fragment.fromLanguageOnChooseText.setVisibility(View.VISIBLE);
                        fragment.hideAllLayout.setVisibility(View.VISIBLE);
                    } else {
                        fragment.fromLanguageList.setVisibility(View.VISIBLE);
                        fragment.categoryList.setVisibility(View.GONE);
                        fragment.mPager.setVisibility(View.VISIBLE);
                        fragment.toLanguageList.setVisibility(View.GONE);
                        fragment.fromLanguageOnChooseText.setVisibility(View.VISIBLE);
                        fragment.hideAllLayout.setVisibility(View.VISIBLE);
                    }
                    if (Build.VERSION.SDK_INT >= 21) {
                        fragment.getActivity().getWindow().setNavigationBarColor(fragment.getResources().getColor(R.color.darkBlue));
                        fragment.getActivity().getWindow().setStatusBarColor(fragment.getResources().getColor(R.color.darkBlue));
                    }
                } else {
                    // 8 is the value of View.GONE, so this closes the overlay the same way the
                    // other branches do.
                    fragment.hideAllLayout.setVisibility(8);
                    fragment.fromLanguageList.setVisibility(View.INVISIBLE);
                }
                break;

            case 1: // toLanguageLayout
                // The target list counts as closed only when GONE. Hiding it with INVISIBLE
                // anywhere would stop this branch from ever opening it.
                if (fragment.toLanguageList.getVisibility() == View.GONE) {
                    if (fragment.quizMode) {
                        fragment.toLanguageList.setVisibility(View.VISIBLE);
                        fragment.categoryList.setVisibility(View.GONE);
                        fragment.fromLanguageList.setVisibility(View.INVISIBLE);
                        fragment.toLanguageOnChooseText.setVisibility(View.VISIBLE);
                        fragment.hideAllLayout.setVisibility(View.VISIBLE);
                    } else {
                        fragment.toLanguageList.setVisibility(View.VISIBLE);
                        fragment.categoryList.setVisibility(View.GONE);
                        fragment.mPager.setVisibility(View.VISIBLE);
                        fragment.fromLanguageList.setVisibility(View.INVISIBLE);
                        fragment.toLanguageOnChooseText.setVisibility(View.VISIBLE);
                        fragment.hideAllLayout.setVisibility(View.VISIBLE);
                    }
                    if (Build.VERSION.SDK_INT >= 21) {
                        fragment.getActivity().getWindow().setNavigationBarColor(fragment.getResources().getColor(R.color.darkBlue));
                        fragment.getActivity().getWindow().setStatusBarColor(fragment.getResources().getColor(R.color.darkBlue));
                    }
                } else {
                    fragment.hideAllLayout.setVisibility(8);
                    fragment.toLanguageList.setVisibility(View.GONE);
                }
                break;

            case 2: // hideAllLayout
                // Closes every list, label and the overlay itself. Player mode also brings the
                // pager back.
                if (fragment.quizMode) {
                    fragment.categoryList.setVisibility(View.GONE);
                    fragment.fromLanguageList.setVisibility(View.INVISIBLE);
                    fragment.toLanguageList.setVisibility(View.GONE);
                    fragment.fromLanguageOnChooseText.setVisibility(View.GONE);
                    fragment.toLanguageOnChooseText.setVisibility(View.GONE);
                    fragment.chooseCategoryOnChooseText.setVisibility(View.GONE);
                    fragment.hideAllLayout.setVisibility(View.GONE);
                } else {
                    fragment.categoryList.setVisibility(View.GONE);
                    fragment.fromLanguageList.setVisibility(View.INVISIBLE);
                    fragment.toLanguageList.setVisibility(View.GONE);
                    fragment.fromLanguageOnChooseText.setVisibility(View.GONE);
                    fragment.toLanguageOnChooseText.setVisibility(View.GONE);
                    fragment.chooseCategoryOnChooseText.setVisibility(View.GONE);
                    fragment.mPager.setVisibility(View.VISIBLE);
                    fragment.hideAllLayout.setVisibility(View.GONE);
                }
                if (Build.VERSION.SDK_INT >= 21) {
                    fragment.getActivity().getWindow().setNavigationBarColor(fragment.getResources().getColor(R.color.lightBlue));
                    fragment.getActivity().getWindow().setStatusBarColor(fragment.getResources().getColor(R.color.lightBlue));
                }
                break;

            case 3: // playButton
                if (!fragment.quizMode) {
                    // Playback is refused only while a download for the current target language is
                    // running: languagesLoaded is set and sessionId equals toLanguage, ignoring
                    // case. If either id is null, the check passes. Playback also needs the target
                    // language's audio on disk; otherwise a file-not-found toast is shown.
                    if (fragment.dataStore.sessionId == null || fragment.dataStore.toLanguage == null ||
                            !fragment.dataStore.languagesLoaded ||
                            !fragment.dataStore.sessionId.equalsIgnoreCase(fragment.dataStore.toLanguage)) {
                        if (NavigationUtils.isAudioDownloaded(fragment.getActivity(), fragment.dataStore.toLanguage)) {
                            fragment.playing = true;
                            fragment.playButton.setVisibility(View.GONE);
                            fragment.stopButton.setVisibility(View.VISIBLE);
                            // Completion mode 0 is installed before loadAudio, so it governs this
                            // playback. The play and stop buttons swap to show that audio is
                            // running.
                            fragment.mediaPlayer.setOnCompletionListener(
                                    new PlaybackCompletionListener(fragment, 0, 0));
                            fragment.loadAudio(fragment.selectedPosition);
                            fragment.checkVolumeMuted(false);
                        } else {
                            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(fragment.getActivity(), fragment.getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 4: // stopButton
                fragment.stopAudio();
                break;

            case 5: // share
                // The share dialog is given this fragment as its target and shown under the tag
                // dialog_share.
                ShareDialog shareDialog = new ShareDialog();
                shareDialog.setTargetFragment(fragment, 0);
                shareDialog.show(fragment.getActivity().getSupportFragmentManager(), "dialog_share");
                break;

            case 6: // switchHelp
                // Quiz and player modes have separate help dialogs, but both use the tag
                // dialog_help.
                FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
                if (fragment.quizMode) {
                    HelpQuizDialog helpFragment = new HelpQuizDialog();
                    helpFragment.setTargetFragment(fragment, 0);
                    helpFragment.show(fm, "dialog_help");
                } else {
                    HelpDialog helpFragment = new HelpDialog();
                    helpFragment.setTargetFragment(fragment, 0);
                    helpFragment.show(fm, "dialog_help");
                }
                break;

            case 7: // changeOption
                List<?> topicsArray = null;

                // While a download is running, the file list is looked up for the downloading
                // language in sessionId; otherwise it is looked up for the target language. The
                // flag itself is also passed to getAudioFiles.
                boolean localPrefLanguage = fragment.dataStore.languagesLoaded;
                String localPrefSessionId = fragment.dataStore.sessionId;
                String localPrefToLng = fragment.dataStore.toLanguage;

                if (localPrefLanguage) {
                    topicsArray = NavigationUtils.getAudioFiles(fragment.getActivity(), localPrefSessionId, localPrefLanguage);
                } else {
                    topicsArray = NavigationUtils.getAudioFiles(fragment.getActivity(), localPrefToLng, localPrefLanguage);
                }

                // No dialog opens when the list is null or empty. The dialog's download option is
                // offered only while a download is running.
                if (topicsArray != null && topicsArray.size() > 0) {
                    ListDialog dialogFragment = new ListDialog();
                    dialogFragment.setTargetFragment(fragment, 0);
                    dialogFragment.showDownloadOption = fragment.dataStore.languagesLoaded;
                    // Runs after a choice in the dialog, reading the flags at that later moment.
                    // During a download, the play button is shown only if the download language
                    // matches the target. With no download, quiz mode mutes-checks, resets and
                    // shows the quiz, while player mode shows the play button.
                    dialogFragment.selectionCallback = () -> {
                        if (fragment.dataStore.languagesLoaded) {
                            if (fragment.dataStore.sessionId != null &&
                                    fragment.dataStore.sessionId.equalsIgnoreCase(fragment.dataStore.toLanguage)) {
                                fragment.playButton.setVisibility(View.VISIBLE);
                            } else {
                                fragment.playButton.setVisibility(View.GONE);
                            }
                        } else {
                            if (fragment.quizMode) {
                                fragment.checkVolumeMuted(false);
                                fragment.resetQuiz(false);
                                fragment.showQuizMode();
                            } else {
                                fragment.playButton.setVisibility(View.VISIBLE);
                            }
                        }
                    };
                    dialogFragment.show(fragment.getActivity().getSupportFragmentManager(), "dialog");
                }
                break;

            case 8: // downloadAudio
                // With no active network only a toast appears, and no download state changes.
                ConnectivityManager cm = (ConnectivityManager) fragment.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

                if (activeNetwork == null) {
                    Toast.makeText(fragment.getActivity(), fragment.getString(R.string.check_network_connection), Toast.LENGTH_SHORT).show();
                } else {
                    // Starting a download records toLanguage as sessionId and raises
                    // languagesLoaded before DownloadService starts, so the other branches see the
                    // download at once. Pending handler callbacks are cleared before a
                    // DelayedAction is posted to run 5000 ms later. The service gets the language
                    // code as lang_id.
                    if (!fragment.dataStore.languagesLoaded) {
                        fragment.dataStore.sessionId = fragment.dataStore.toLanguage;
                        fragment.dataStore.languagesLoaded = true;

                        fragment.downloadProgressBar.setVisibility(View.VISIBLE);
                        fragment.mainHandler.removeCallbacksAndMessages(null);
                        fragment.downloadAudioText.setVisibility(View.VISIBLE);
                        fragment.downloadAudioText.setText(R.string.click_to_stop_download_audio);
                        fragment.mainHandler.postDelayed(new DelayedAction(fragment, 18), 5000);

                        final Intent intent = new Intent(fragment.getActivity(), DownloadService.class);
                        intent.putExtra("lang_id", fragment.dataStore.toLanguage);
                        fragment.getActivity().startService(intent);
                    } else {
                        // A click while a download runs sends the display_activity_message
                        // broadcast with extra 2, but only when currentIndex is 4. Otherwise the
                        // click does nothing.
                        if (fragment.dataStore.currentIndex == 4) {
                            Intent intent = new Intent("display_activity_message");
                            intent.putExtra("display_activity_message_extra", 2);
                            LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);
                        } else {
                            return;
                        }
                    }
                }
                break;

            case 9: // quiz_button
                // quiz_button restarts with expressionSelected false and resetQuiz(false).
                // quiz_button_2 uses true for both. Both do nothing outside quiz mode.
                if (fragment.quizMode) {
                    fragment.expressionSelected = false;
                    fragment.resetQuiz(false);
                    fragment.showQuizMode();
                }
                break;

            case 10: // quiz_button_2
                if (fragment.quizMode) {
                    fragment.expressionSelected = true;
                    fragment.resetQuiz(true);
                    fragment.showQuizMode();
                }
                break;

            case 11: // answerButton
                // The check button is disabled on entry, and nothing in this branch enables it
                // again.
                fragment.checkButton.setEnabled(false);
                // The answer is right when the first current word's id equals, ignoring case, the
                // id of the filtered word at selectedPosition + 2; for selectedPosition 0 that is
                // filtered word 2. Either way, the first selectedWords entry whose id matches the
                // current word gets answer TRUE or FALSE, and the search stops there.
                int chooseIndex = fragment.selectedPosition + 2;

                fragment.progressionLayout.setVisibility(View.VISIBLE);

                if (fragment.dataStore.getCurrentWords(fragment.getActivity(), false, false).get(0).getId()
                        .equalsIgnoreCase(fragment.dataStore.getFilteredWords(fragment.getActivity(), false).get(chooseIndex).getId())) {
                    for (Expression entity : fragment.dataStore.selectedWords) {
                        if (entity.getId().equalsIgnoreCase(
                                fragment.dataStore.getCurrentWords(fragment.getActivity(), false, false).get(0).getId()
                        )) {
                            entity.answer = Boolean.TRUE;
                            break;
                        }
                    }
                    // On a right answer the selected row turns green, the correct label shows, and
                    // the yes sound is loaded from raw resources and prepared with completion mode
                    // 3. An IOException leaves the sound unplayed without stopping the rest of the
                    // branch.
                    fragment.selectedText.setBackgroundColor(fragment.getResources().getColor(R.color.greenDark));
                    fragment.correctAnswerText.setVisibility(View.VISIBLE);
                    fragment.wrongAnswerText.setVisibility(View.GONE);
                    try {
                        fragment.mediaPlayer.reset();
                        fragment.mediaPlayer.setOnCompletionListener(
                                new PlaybackCompletionListener(fragment, 3, 0));
                        AssetFileDescriptor file = fragment.getResources().openRawResourceFd(R.raw.yes);
                        fragment.mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                        file.close();
                        fragment.mediaPlayer.prepare();
                    } catch (IOException e) {
                    }
                } else {
                    for (Expression entity : fragment.dataStore.selectedWords) {
                        if (entity.getId().equalsIgnoreCase(
                                fragment.dataStore.getCurrentWords(fragment.getActivity(), false, false).get(0).getId()
                        )) {
                            entity.answer = Boolean.FALSE;
                            break;
                        }
                    }
                    fragment.correctAnswerText.setVisibility(View.GONE);
                    fragment.wrongAnswerText.setVisibility(View.VISIBLE);
                    // On a wrong answer the list scrolls to the correct row given by
                    // findSelectedText, using the same two-row offset as the pager, and that row
                    // is highlighted green. Then the no sound is prepared and started with
                    // completion mode 3.
                    fragment.chooseTextList.setSelection(fragment.findSelectedText() - 2);
                    fragment.showSelectedText(fragment.findSelectedText());
                    fragment.selectedText.setBackgroundColor(fragment.getResources().getColor(R.color.greenDark));
                    try {
                        fragment.mediaPlayer.reset();
                        fragment.mediaPlayer.setOnCompletionListener(
                                new PlaybackCompletionListener(fragment, 3, 0));
                        AssetFileDescriptor file = fragment.getResources().openRawResourceFd(R.raw.no);
                        fragment.mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                        file.close();
                        fragment.mediaPlayer.prepare();
                        fragment.mediaPlayer.start();
                    } catch (IOException e) {
                    }
                }

                // After either outcome the score labels refresh from countCorrectAnswers and
                // countAnswers, and the question image stops taking clicks. The question panel
                // then gives way to the answer panel, filled with HTML text and description from
                // the filtered word at findSelectedText.
                fragment.showQuizProgress();
                fragment.numberCorrectText.setText(" " + String.valueOf(fragment.countCorrectAnswers()));
                fragment.numberOfQuestionText.setText(String.valueOf(fragment.countAnswers()));
                fragment.quizQuestionImage.setOnClickListener(null);
                fragment.quizQuestionLayout.setVisibility(View.GONE);
                fragment.quizExpressionLayout.setVisibility(View.VISIBLE);
                fragment.quizExpressionText.setText(Html.fromHtml(fragment.dataStore.getFilteredWords(fragment.getActivity(), false).get(fragment.findSelectedText()).getText()));
                fragment.quizExpressionDescText.setText(Html.fromHtml(fragment.dataStore.getFilteredWords(fragment.getActivity(), false).get(fragment.findSelectedText()).getDescription()));
                // The image resource name is the word's image file name lowercased with .svg
                // removed, so Cat.svg becomes cat. It is looked up among the mipmap resources of
                // this package; getIdentifier returns 0 when no such resource exists.
                String imageName = fragment.dataStore.getFilteredWords(fragment.getActivity(), false).get(fragment.findSelectedText()).getImageName()
                        .toLowerCase().replaceAll(".svg", "");
                fragment.quizExpressionImage.setImageResource(
                        fragment.getActivity().getResources().getIdentifier(
                                imageName,
                                "mipmap",
                                fragment.getActivity().getPackageName()
                        )
                );
                fragment.dataStore.fromLanguagesLoaded = true;
                break;

            case 12: // swap languages
                if (!fragment.quizMode) {
                    List<Expression> tempWords = fragment.dataStore.getWordPairs(fragment.getActivity(), false);
                    // Records the id of the shown expression, two rows past selectedPosition,
                    // before the languages change. Past the end the first word is used.
                    int nextIndex = fragment.selectedPosition + 2;
                    if (nextIndex < tempWords.size()) {
                        fragment.dataStore.searchQuery = tempWords.get(nextIndex).getId();
                    } else if (!tempWords.isEmpty()) {
                        fragment.dataStore.searchQuery = tempWords.get(0).getId();
                    }
                }

                // Both swapped codes are saved under the same keys the language lists use. Audio
                // then stops, the selection flags reset and data reloads with loadData(true), as
                // after a list selection. The audio check runs last with the swapped pair.
                String tempLang = fragment.dataStore.fromLanguage;
                fragment.dataStore.fromLanguage = fragment.dataStore.toLanguage;
                SharedPreferencesHelper.saveString(fragment.dataStore.appContext, "selected_from_language", fragment.dataStore.fromLanguage);
                fragment.dataStore.toLanguage = tempLang;
                SharedPreferencesHelper.saveString(fragment.dataStore.appContext, "selected_to_language", fragment.dataStore.toLanguage);
                fragment.stopAudio();
                fragment.selectionRestored = true;
                fragment.expressionSelected = false;
                fragment.loadData(true);
                fragment.downloadChecker.checkAudio(fragment.dataStore.fromLanguage,
                        fragment.dataStore.toLanguage, fragment.quizMode);
                break;

            case 13: // downloadQuizAudio
                // Reuses cm and activeNetwork declared in case 8, since all switch cases share one
                // scope. Without a network nothing happens, not even a toast.
                cm = (ConnectivityManager) fragment.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
                activeNetwork = cm.getActiveNetworkInfo();

                if (activeNetwork != null) {
                    NavigationUtils.downloadQuizAudio(fragment.getActivity());
                }
                break;

            case 14: // switchOption change LAYOUT CLICK
                // Returning to player mode installs completion mode 1. In right-to-left layouts
                // the two switch backgrounds trade places, while the text colours stay the same in
                // both directions.
                if (fragment.quizMode) {
                    fragment.quizMode = false;
                    fragment.showPlayerMode();
                    fragment.mediaPlayer.setOnCompletionListener(
                            new PlaybackCompletionListener(fragment, 1, 0));
                    if (NavigationUtils.isRtl()) {
                        fragment.switchOptionLayout.setBackgroundResource(R.mipmap.ic_switch_option_2);
                        fragment.quizText.setTextColor(fragment.getResources().getColor(R.color.switchlightGreen));
                        fragment.playerText.setTextColor(fragment.getResources().getColor(R.color.white));
                    } else {
                        fragment.switchOptionLayout.setBackgroundResource(R.mipmap.ic_switch_option);
                        fragment.quizText.setTextColor(fragment.getResources().getColor(R.color.switchlightGreen));
                        fragment.playerText.setTextColor(fragment.getResources().getColor(R.color.white));
                    }
                }
                break;

            case 15: // switchOption change LAYOUT CLICK
                // Quiz mode needs audioReady, which MainReceiver sets at 100 percent; without it a
                // toast explains that the pack is needed. During a download for the current target
                // language only the toast shows, and during a download for another language
                // nothing happens. The mode switches only with no download running, and the quiz
                // is reset and shown only when topicsLoaded is false.
                if (!fragment.audioReady) {
                    Toast.makeText(fragment.getActivity(),
                            fragment.getString(R.string.quiz_audio_pack_required),
                            Toast.LENGTH_SHORT).show();
                    fragment.audioReady = false;
                } else if (fragment.dataStore.languagesLoaded) {
                    if (fragment.dataStore.sessionId != null &&
                            fragment.dataStore.toLanguage != null &&
                            fragment.dataStore.sessionId.equalsIgnoreCase(fragment.dataStore.toLanguage)) {
                        Toast.makeText(fragment.getActivity(),
                                fragment.getString(R.string.quiz_audio_pack_required),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (!fragment.quizMode) {
                        fragment.quizMode = true;
                        if (!fragment.dataStore.topicsLoaded) {
                            fragment.checkVolumeMuted(false);
                            fragment.resetQuiz(false);
                            fragment.showQuizMode();
                        }
                        if (NavigationUtils.isRtl()) {
                            fragment.switchOptionLayout.setBackgroundResource(R.mipmap.ic_switch_option);
                            fragment.quizText.setTextColor(fragment.getResources().getColor(R.color.white));
                            fragment.playerText.setTextColor(fragment.getResources().getColor(R.color.switchlightGreen));
                        } else {
                            fragment.switchOptionLayout.setBackgroundResource(R.mipmap.ic_switch_option_2);
                            fragment.quizText.setTextColor(fragment.getResources().getColor(R.color.white));
                            fragment.playerText.setTextColor(fragment.getResources().getColor(R.color.switchlightGreen));
                        }
                    }
                }
                break;

            case 16: // chooseCategory
                // Opens the topic list when it is GONE. In player mode the pager is hidden with
                // INVISIBLE only in portrait orientation, and only when portrait_only is false.
                // Closing the list shows the pager again outside quiz mode.
                if (fragment.categoryList.getVisibility() == View.GONE) {
                    if (fragment.quizMode) {
                        fragment.categoryList.setVisibility(View.VISIBLE);
                        fragment.fromLanguageList.setVisibility(View.INVISIBLE);
                        fragment.toLanguageList.setVisibility(View.GONE);
                        fragment.chooseCategoryOnChooseText.setVisibility(View.VISIBLE);
                        fragment.hideAllLayout.setVisibility(View.VISIBLE);
                    } else {
                        fragment.categoryList.setVisibility(View.VISIBLE);
                        if (!fragment.getResources().getBoolean(R.bool.portrait_only) &&
                                fragment.getResources().getConfiguration().orientation ==
                                        Configuration.ORIENTATION_PORTRAIT) {
                            fragment.mPager.setVisibility(View.INVISIBLE);
                        }
                        fragment.fromLanguageList.setVisibility(View.INVISIBLE);
                        fragment.toLanguageList.setVisibility(View.GONE);
                        fragment.chooseCategoryOnChooseText.setVisibility(View.VISIBLE);
                        fragment.hideAllLayout.setVisibility(View.VISIBLE);
                    }
                    if (Build.VERSION.SDK_INT >= 21) {
                        fragment.getActivity().getWindow().setNavigationBarColor(
                                fragment.getResources().getColor(R.color.darkBlue));
                        fragment.getActivity().getWindow().setStatusBarColor(
                                fragment.getResources().getColor(R.color.darkBlue));
                    }
                } else {
                    fragment.categoryList.setVisibility(View.GONE);
                    if (!fragment.quizMode) {
                        fragment.mPager.setVisibility(View.VISIBLE);
                    }
                    fragment.hideAllLayout.setVisibility(View.GONE);
                }
                break;

            default:
                // The current word list is fetched twice for the null and size checks. Audio is
                // loaded for the row found by findSelectedText only when that list has entries.
                if (fragment.dataStore.getCurrentWords(fragment.getActivity(), false, false) != null
                        && fragment.dataStore.getCurrentWords(fragment.getActivity(), false, false).size() > 0) {
                    fragment.loadAudio(fragment.findSelectedText());
                    fragment.checkVolumeMuted(false);
                }
                break;
        }
    }
}

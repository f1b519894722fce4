/*
 * Handles taps on four lists of the main fragment: the source-language list, the target-language
 * list, the topic list and the expression list. The action number given at construction chooses
 * the branch. Selection branches write the chosen code into the fragment's shared dataStore and
 * persist it with SharedPreferencesHelper. They then reset the fragment's selection flags, stop
 * audio, reload data, close the overlay and tint the system bars light blue. Language changes also
 * rerun the audio check for the new pair. The expression-list branch maps a row id, offset by two,
 * onto a pager page.
 */
package app.main.handlers;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.telnobex.application.R;
import com.telnobex.application.model.SharedPreferencesHelper;
import com.telnobex.application.ui.fragments.MainActivityFragment;

import entity.Expression;
import entity.Language;
import entity.Topic;

import java.util.List;

/**
 * Item click listener for the list selections in MainActivityFragment.
 * The 'action' field determines which operation is performed.
 */
public final class ItemSelectListener implements AdapterView.OnItemClickListener {
    /**
     * Branch selector: 0 is the source-language list, 1 the target-language list, 2 the topic
     * list, and any other value the expression list.
     */
    private final int action;
    private final MainActivityFragment fragment;

    public ItemSelectListener(MainActivityFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        switch (action) {
            case 0: // fromLanguageList
                // Outside quiz mode, before the language changes, the id of the word two rows past
                // selectedPosition in the current pairs is kept as searchQuery. When that index is
                // past the end, the first word's id is used. For example, selectedPosition 3 with
                // 4 pairs gives index 5, so the first word's id is kept. An empty list leaves
                // searchQuery unchanged.
                if (!fragment.quizMode) {
                    List<Expression> swapWords = fragment.dataStore.getWordPairs(fragment.getActivity(), false);
                    int swapIndex = fragment.selectedPosition + 2;
                    if (swapIndex < swapWords.size()) {
                        fragment.dataStore.searchQuery = swapWords.get(swapIndex).getId();
                    } else if (!swapWords.isEmpty()) {
                        fragment.dataStore.searchQuery = swapWords.get(0).getId();
                    }
                }

                // The tapped position indexes the list returned by getPacks, so that list must
                // match what the adapter shows. The chosen code is saved under
                // selected_from_language, so it survives a restart.
                List<Language> fromLanguages = fragment.dataStore.getPacks(fragment.getActivity(), false);
                fragment.dataStore.fromLanguage = fromLanguages.get(position).getCode();
                SharedPreferencesHelper.saveString(fragment.dataStore.appContext, "selected_from_language", fragment.dataStore.fromLanguage);

                fragment.selectionRestored = true;
                fragment.expressionSelected = false;

                // Audio for the old pair is stopped before the reload. Every language change calls
                // loadData(true), while the topic branch passes false.
                fragment.stopAudio();
                fragment.loadData(true);
                fragment.hideAllLayout.setVisibility(View.GONE);
                // The source list is hidden with INVISIBLE, not GONE, because MainClickListener
                // opens it only when its visibility is exactly INVISIBLE.
                fragment.fromLanguageList.setVisibility(View.INVISIBLE);
                fragment.fromLanguageOnChooseText.setVisibility(View.GONE);
                fragment.hideAllLayout.setEnabled(true);

                // The audio check runs after the reload, with the new pair and the current mode.
                fragment.downloadChecker.checkAudio(fragment.dataStore.fromLanguage,
                        fragment.dataStore.toLanguage, fragment.quizMode);

                // The window bar colour setters exist from API 21 onward. Light blue marks the
                // overlay as closed, and dark blue marks it as open.
                if (Build.VERSION.SDK_INT >= 21) {
                    fragment.getActivity().getWindow().setNavigationBarColor(fragment.getResources().getColor(R.color.lightBlue));
                    fragment.getActivity().getWindow().setStatusBarColor(fragment.getResources().getColor(R.color.lightBlue));
                }
                break;

            case 1: // toLanguageList
                // Skipped while no target language is set. Past the end the first word is used,
                // as in case 0.
                if (!fragment.quizMode && !fragment.dataStore.toLanguage.isEmpty()) {
                    List<Expression> swapWords = fragment.dataStore.getWordPairs(fragment.getActivity(), false);
                    int swapIndex = fragment.selectedPosition + 2;
                    if (swapIndex < swapWords.size()) {
                        fragment.dataStore.searchQuery = swapWords.get(swapIndex).getId();
                    } else if (!swapWords.isEmpty()) {
                        fragment.dataStore.searchQuery = swapWords.get(0).getId();
                    }
                }

                // The target code is read from getFromLanguages at the tapped position and saved
                // under its own key, selected_to_language.
                List<Language> toLanguages = fragment.dataStore.getFromLanguages(fragment.getActivity(), false);
                fragment.dataStore.toLanguage = toLanguages.get(position).getCode();
                SharedPreferencesHelper.saveString(fragment.dataStore.appContext, "selected_to_language", fragment.dataStore.toLanguage);

                fragment.selectionRestored = true;
                fragment.expressionSelected = false;

                fragment.stopAudio();
                fragment.loadData(true);
                fragment.toLanguageList.setVisibility(View.GONE);
                fragment.toLanguageOnChooseText.setVisibility(View.GONE);

                // If a topic is already chosen, the overlay closes. If none is chosen, the overlay
                // stays visible but disabled, the bars turn dark blue, and the topic list opens
                // with "-" as its label, so the next tap must pick a topic.
                if (!fragment.dataStore.topic.isEmpty()) {
                    fragment.hideAllLayout.setVisibility(View.GONE);
                    fragment.hideAllLayout.setEnabled(true);

                    if (Build.VERSION.SDK_INT >= 21) {
                        fragment.getActivity().getWindow().setNavigationBarColor(fragment.getResources().getColor(R.color.lightBlue));
                        fragment.getActivity().getWindow().setStatusBarColor(fragment.getResources().getColor(R.color.lightBlue));
                    }
                } else {
                    fragment.hideAllLayout.setVisibility(View.VISIBLE);
                    fragment.hideAllLayout.setEnabled(false);
                    if (Build.VERSION.SDK_INT >= 21) {
                        fragment.getActivity().getWindow().setNavigationBarColor(fragment.getResources().getColor(R.color.darkBlue));
                        fragment.getActivity().getWindow().setStatusBarColor(fragment.getResources().getColor(R.color.darkBlue));
                    }
                    fragment.categoryList.setVisibility(View.VISIBLE);
                    fragment.chooseCategoryOnChooseText.setVisibility(View.VISIBLE);
                    fragment.chooseCategoryOnChooseText.setText("-");
                }

                fragment.downloadChecker.checkAudio(fragment.dataStore.fromLanguage,
                        fragment.dataStore.toLanguage, fragment.quizMode);
                break;

            case 2: // topic list
                // The topic code is persisted under selected_topic. This reload uses
                // loadData(false). Afterwards the pager is shown again in player mode, while quiz
                // mode only rechecks the volume.
                List<Topic> topics = fragment.dataStore.getTopics(fragment.getActivity(), false, false);
                fragment.dataStore.topic = topics.get(position).getCode();
                SharedPreferencesHelper.saveString(fragment.dataStore.appContext, "selected_topic", fragment.dataStore.topic);

                fragment.selectionRestored = true;
                fragment.expressionSelected = false;

                fragment.stopAudio();
                fragment.loadData(false);
                fragment.hideAllLayout.setEnabled(true);
                fragment.hideAllLayout.setVisibility(View.GONE);
                fragment.categoryList.setVisibility(View.GONE);
                fragment.chooseCategoryOnChooseText.setVisibility(View.GONE);
                if (!fragment.quizMode) {
                    fragment.mPager.setVisibility(View.VISIBLE);
                } else {
                    fragment.checkVolumeMuted(false);
                }

                if (Build.VERSION.SDK_INT >= 21) {
                    fragment.getActivity().getWindow().setNavigationBarColor(fragment.getResources().getColor(R.color.lightBlue));
                    fragment.getActivity().getWindow().setStatusBarColor(fragment.getResources().getColor(R.color.lightBlue));
                }
                break;

            default: // chooseTextList click
                // Row ids are offset by two from pager pages, so ids 0 and 1 do nothing. For id 5
                // the page is 3. If page 3 is already selectedPosition, its audio replays outside
                // quiz mode. Otherwise the list scrolls to 3, showSelectedText receives the raw id
                // 5, and the pager moves to page 3.
                if (((int) id) > 1) {
                    if (((int) id) - 2 == fragment.selectedPosition) {
                        if (!fragment.quizMode) {
                            fragment.loadAudio(fragment.selectedPosition);
                        }
                    } else {
                        fragment.chooseTextList.setSelection(((int) id) - 2);
                        fragment.showSelectedText((int) id);
                        fragment.mPager.setCurrentItem(((int) id) - 2);
                    }
                }
                break;
        }
    }
}

/*
 * Keeps the main screen in step with the pager: every page change becomes the fragment's
 * selectedPosition.
 */
package handlers;

import androidx.viewpager.widget.ViewPager;

import com.telnobex.application.ui.fragments.MainActivityFragment;

/**
 * Keeps the list's selected row on the pager's page; in player mode the list, the selected text
 * and the track follow the page.
 */
public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final MainActivityFragment fragment;

    public PageChangeListener(MainActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageSelected(int position) {
        fragment.selectedPosition = position;
        // In the quiz the list drives the selection. Only player mode moves the list, shows the
        // text at position plus 2 and loads that row's track.
        if (!fragment.quizMode) {
            fragment.chooseTextList.setSelection(position);
            fragment.showSelectedText(position + 2);
            fragment.loadAudio(position);
        }
    }
}

/*
 * During the quiz, keeps the fragment's selectedPosition on the list's top row. In player mode,
 * moves the pager to that row once scrolling stops.
 */
package helpers;

import android.widget.AbsListView;

import com.telnobex.application.ui.fragments.MainActivityFragment;

/**
 * Kind 1, the expression list: the row at the top is the selected one. In the quiz it is the
 * chosen answer; in player mode the pager follows once the list stops.
 */
public final class ListScrollListener implements AbsListView.OnScrollListener {
    public final int kind;
    public final MainActivityFragment fragment;

    public ListScrollListener(int kind, MainActivityFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && !fragment.quizMode) {
            // This runs only at idle, so the pager and its track do not change for every row that
            // passes during a fling.
            fragment.mPager.setCurrentItem(view.getFirstVisiblePosition());
        }
    }

    /** The top row past the last answer (the blank footer) keeps the last answer. */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!fragment.quizMode || visibleItemCount == 0) return;
        // Example: with 8 filtered words the cap is row 5, so the footer at top row 6 keeps row 5.
        // With fewer than 3 words the cap is negative and no update happens.
        int row = Math.min(firstVisibleItem, fragment.dataStore.getFilteredWords(fragment.getActivity(), false).size() - 3);
        if (row >= 0 && row != fragment.selectedPosition) {
            fragment.selectedPosition = row;
            fragment.showSelectedText(row + 2);
        }
    }
}

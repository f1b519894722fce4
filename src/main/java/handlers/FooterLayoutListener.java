/*
 * Sizes the list footer once from the expression area's measured height. It then sets
 * footerVisible and scrolls the list to the fragment's selectedPosition.
 */
package handlers;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.telnobex.application.ui.fragments.MainActivityFragment;

/**
 * Once the expression area is laid out, gives the list's blank footer that height, so the last
 * expression can still scroll to the top row, and brings the selected row to the top, which the
 * list could not do before. The footer keeps its footer type, so the list never hands it to the
 * adapter as a row to reuse.
 */
public final class FooterLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainActivityFragment fragment;
    public final View footer;

    public FooterLayoutListener(MainActivityFragment fragment, View footer) {
        this.fragment = fragment;
        this.footer = footer;
    }

    @Override
    public final void onGlobalLayout() {
        // Layout passes before the area is measured report 0, so the listener stays attached until
        // a real height arrives.
        if (fragment.expressionsLayout.getHeight() == 0) return;
        // The listener is removed at once, so later layout passes neither resize the footer again
        // nor jump the list back to the selection.
        fragment.expressionsLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        footer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                fragment.expressionsLayout.getHeight(), AdapterView.ITEM_VIEW_TYPE_HEADER_OR_FOOTER));
        fragment.footerVisible = true;
        fragment.chooseTextList.setSelection(fragment.selectedPosition);
    }
}

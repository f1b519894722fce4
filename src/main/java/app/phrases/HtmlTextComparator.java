/*
 * Serves as a sort key for lists of Language entries. compare casts both arguments and delegates
 * to compareByText, which renders each entry's text through Html.fromHtml and compares the
 * resulting plain strings.
 */
package app.phrases;

import android.text.Html;

import entity.Language;

import java.util.Comparator;

// Orders phrases by their HTML-stripped text, ignoring case.
public final class HtmlTextComparator implements Comparator {
    /**
     * Both switch branches in each method run the same comparison, so the resulting order does not
     * depend on this value.
     */
    public final int variant;

    public HtmlTextComparator(int variant) {
        this.variant = variant;
    }

    public final int compareByText(Language first, Language second) {
        switch (this.variant) {
            case 0:
                // For example, "<b>apple</b>" against "Banana" compares "apple" with "Banana" and
                // returns a negative number, since case is ignored.
                return Html.fromHtml(first.getText()).toString().compareToIgnoreCase(Html.fromHtml(second.getText()).toString());
            default:
                return Html.fromHtml(first.getText()).toString().compareToIgnoreCase(Html.fromHtml(second.getText()).toString());
        }
    }

    /**
     * Arguments that are not Language objects throw ClassCastException.
     */
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        switch (this.variant) {
            case 0:
                return compareByText((Language) first, (Language) second);
            default:
                return compareByText((Language) first, (Language) second);
        }
    }
}

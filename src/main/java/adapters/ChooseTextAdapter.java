/*
 * Shows each expression's text as a list row with its HTML markup rendered; getView reads the same
 * expressions list that rows() hands to RowAdapter for counting and item lookup.
 */
package adapters;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;

import entity.Expression;

import java.util.List;

/**
 * The expression list; rows 0 and 1 are the two blank leading rows, so the row at the top of the
 * list shows its expression two rows below in the selected text.
 */
public final class ChooseTextAdapter extends RowAdapter {
    /**
     * Public and read on every call, so assigning a new list takes effect at the next redraw.
     */
    public List expressions;

    public ChooseTextAdapter(Context context, List expressions) {
        super(context);
        this.expressions = expressions;
    }

    @Override
    protected List rows() {
        return expressions;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String text = ((Expression) expressions.get(position)).getText();
        // The empty leading rows have null text, so they become blank rows instead of reaching
        // Html.fromHtml.
        return row(convertView, text == null ? "" : Html.fromHtml(text));
    }
}

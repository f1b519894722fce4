/*
 * Lists language names as black-on-white rows with HTML in each name rendered; RowAdapter supplies
 * the count, the items and the reused row view.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import entity.Language;

import java.util.List;

/**
 * A list of language names.
 */
public final class LanguageAdapter extends RowAdapter {
    /**
     * Public and read through rows(), so a replaced list shows after the next data change notice.
     */
    public List languages;

    public LanguageAdapter(Context context, List languages) {
        super(context);
        this.languages = languages;
    }

    @Override
    protected List rows() {
        return languages;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = row(convertView, Html.fromHtml(((Language) languages.get(position)).getName()));
        // Colours are set on every call because the row view may be a recycled one.
        row.setTextColor(Color.BLACK);
        row.setBackgroundColor(Color.WHITE);
        return row;
    }
}
